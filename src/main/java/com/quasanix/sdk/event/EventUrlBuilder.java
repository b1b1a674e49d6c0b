package com.quasanix.sdk.event;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.quasanix.sdk.R;
import com.quasanix.sdk.services.PreferenceStore;

/**
 * Utility class for application events URL builder
 */
public class EventUrlBuilder {

    private Context context;
    private String pkg;
    private int type;
    private Long timestamp;

    public EventUrlBuilder(Context context) {

        this.context = context;
        // The timestamp is fixed at construction in whole seconds; for example, 12,345,678 ms
        // becomes 12345. Every URL built by this object carries that same ts.
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public void setPkg(String pkg)
    {
        this.pkg = pkg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String buildUrl() {

        PreferenceStore preferenceStore = new PreferenceStore(context);

        String apiKey = preferenceStore.getString(
            context.getResources().getString(R.string.QUASANIX_PREFERENCE_API_KEY)
        );

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder
            .scheme(context.getResources().getString(R.string.QUASANIX_SITE_SCHEMA))
            .authority(context.getResources().getString(R.string.QUASANIX_SITE_AUTHORITY))
            .appendPath(context.getResources().getString(R.string.QUASANIX_SITE_SDK_PATH))
            .appendPath(context.getResources().getString(R.string.QUASANIX_SITE_ENDPOINT_EVENT))
            .appendQueryParameter("key", apiKey)
            .appendQueryParameter("device", androidId)
            .appendQueryParameter("type", type+"")
            .appendQueryParameter("pkg", pkg)
            .appendQueryParameter("sender", context.getPackageName())
            .appendQueryParameter("ts", timestamp+"")
            .appendQueryParameter("manufacturer", Build.MANUFACTURER)
            .appendQueryParameter("model", Build.MODEL)
            .appendQueryParameter("version", Build.VERSION.RELEASE)
            ;

        // A referrer is added only to first-open events, and only when one has been stored.
        if(
            type == context.getResources().getInteger(R.integer.QUASANIX_EVENT_FIRST_OPEN)
        ) {
            String referrer = preferenceStore.getString(
                context.getResources().getString(R.string.QUASANIX_PREFERENCE_REFERRER)
            );
            if(referrer != null) {
                uriBuilder.appendQueryParameter("referrer", referrer);
            }
        }

        // Each of param_1 to param_5 that has a value is appended in index order; unset slots are
        // left out of the URL.
        for(int i = 1; i <= 5; ++i)
        {
            String paramValue = preferenceStore.getString("param_" + i);
            if(paramValue != null)
            {
                uriBuilder.appendQueryParameter("param_" + i, paramValue);
            }
        }

        return uriBuilder.build().toString();
    }
}
