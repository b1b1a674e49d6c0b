package com.quasanix.sdk.services;

import android.content.Context;

import com.quasanix.sdk.R;
import com.quasanix.sdk.event.EventUrlBuilder;
import com.quasanix.sdk.event.FailedEvent;
import com.quasanix.sdk.network.VolleyRequester;
import com.quasanix.sdk.storage.FailedEventsDbHelper;

/**
 * Sends one event to the Quasanix server. The answer to a first-open event is the app's API key;
 * an event that could not be sent is stored to be sent again by {@link FailedEventsSender}.
 */
public class EventSender {

    private final Context context;

    public EventSender(Context context)
    {
        this.context = context;
    }

    public void send(int type, String pkg)
    {
        EventUrlBuilder eventUrlBuilder = new EventUrlBuilder(context);
        eventUrlBuilder.setType(type);
        eventUrlBuilder.setPkg(pkg);
        final String url = eventUrlBuilder.buildUrl();

        final boolean firstOpen =
            type == context.getResources().getInteger(R.integer.QUASANIX_EVENT_FIRST_OPEN);

        new VolleyRequester().sendStringRequest(
            url,
            context,
            response -> {
                if(firstOpen)
                {
                    new PreferenceStore(context).putString(
                        context.getResources().getString(R.string.QUASANIX_PREFERENCE_API_KEY),
                        response
                    );
                }
            },
            error -> new FailedEventsDbHelper(context, null, null, 1)
                .insertFailedEvent(new FailedEvent(url))
        );
    }
}
