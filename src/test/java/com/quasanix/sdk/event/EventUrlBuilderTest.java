package com.quasanix.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.quasanix.sdk.R;
import com.quasanix.sdk.services.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventUrlBuilderTest {

    @Test
    public void referrerGoesWithFirstOpenOnly()
    {
        Context context = RuntimeEnvironment.getApplication();
        new PreferenceStore(context).putString(
            context.getString(R.string.QUASANIX_PREFERENCE_REFERRER), "campaign");
        EventUrlBuilder eventUrlBuilder = new EventUrlBuilder(context);

        eventUrlBuilder.setType(context.getResources().getInteger(R.integer.QUASANIX_EVENT_FIRST_OPEN));
        assertEquals("campaign", Uri.parse(eventUrlBuilder.buildUrl()).getQueryParameter("referrer"));
        eventUrlBuilder.setType(context.getResources().getInteger(R.integer.QUASANIX_EVENT_OPEN));
        assertNull(Uri.parse(eventUrlBuilder.buildUrl()).getQueryParameter("referrer"));
    }
}
