package com.quasanix.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasanix.sdk.event.FailedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FailedEventsDbHelperTest {

    @Test
    public void removeFailedEventDeletesOneRowAtATime()
    {
        FailedEventsDbHelper dbHelper =
            new FailedEventsDbHelper(RuntimeEnvironment.getApplication(), null, null, 1);
        dbHelper.insertFailedEvent(new FailedEvent("http://localhost/sdk/event?ts=1"));
        dbHelper.insertFailedEvent(new FailedEvent("http://localhost/sdk/event?ts=1"));

        assertTrue(dbHelper.removeFailedEvent("http://localhost/sdk/event?ts=1"));
        assertEquals(1, dbHelper.getFailedEvents().size());
        assertTrue(dbHelper.removeFailedEvent("http://localhost/sdk/event?ts=1"));
        assertFalse(dbHelper.removeFailedEvent("http://localhost/sdk/event?ts=1"));
    }
}
