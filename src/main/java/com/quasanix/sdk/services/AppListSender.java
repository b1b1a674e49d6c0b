package com.quasanix.sdk.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import com.quasanix.sdk.R;
import com.quasanix.sdk.network.VolleyRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the package names of the apps installed on the device to the Quasanix server. Once the
 * server has answered, the list-sent preference is stored so the list goes out only once.
 */
public class AppListSender {

    private final Context context;

    public AppListSender(Context context)
    {
        this.context = context;
    }

    public void send()
    {
        final PreferenceStore preferenceStore = new PreferenceStore(context);

        JSONArray apps = new JSONArray();
        for(PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0))
        {
            apps.put(packageInfo.packageName);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", preferenceStore.getString(
                context.getResources().getString(R.string.QUASANIX_PREFERENCE_API_KEY)
            ));
            jsonObject.put("device", Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID
            ));
            jsonObject.put("apps", apps);
        }
        catch (JSONException e)
        {
            Logger.logException(e);
            return;
        }

        String url = new Uri.Builder()
            .scheme(context.getResources().getString(R.string.QUASANIX_SITE_SCHEMA))
            .authority(context.getResources().getString(R.string.QUASANIX_SITE_AUTHORITY))
            .appendPath(context.getResources().getString(R.string.QUASANIX_SITE_SDK_PATH))
            .appendPath(context.getResources().getString(R.string.QUASANIX_SITE_ENDPOINT_APP_LIST))
            .build().toString();

        new VolleyRequester().sendJsonRequest(
            url,
            jsonObject,
            context,
            response -> preferenceStore.putString(
                context.getResources().getString(R.string.QUASANIX_PREFERENCE_LIST_SENT),
                "1"
            ),
            null
        );
    }
}
