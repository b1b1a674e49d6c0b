package com.quasanix.sdk.services;

import android.content.Context;

import com.quasanix.sdk.event.FailedEvent;
import com.quasanix.sdk.network.VolleyRequester;
import com.quasanix.sdk.storage.FailedEventsDbHelper;

/**
 * Sends the stored failed events again; each one the server answers is removed, the others stay
 * for the next start.
 */
public class FailedEventsSender {

    public void send(Context context)
    {
        final FailedEventsDbHelper dbHelper = new FailedEventsDbHelper(context, null, null, 1);

        for(FailedEvent failedEvent : dbHelper.getFailedEvents())
        {
            final String url = failedEvent.getUrl();

            new VolleyRequester().sendStringRequest(
                url,
                context,
                response -> dbHelper.removeFailedEvent(url),
                null
            );
        }
    }
}
