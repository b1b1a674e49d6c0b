package com.quasanix.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.quasanix.sdk.Quasanix;
import com.quasanix.sdk.R;
import com.quasanix.sdk.ServerTestBase;
import com.quasanix.sdk.storage.FailedEventsDbHelper;
import com.quasanix.stub.QuasanixServer;

import org.junit.Test;

public class SendersTest extends ServerTestBase {

    @Test
    public void failedEventIsSentAgainOnTheNextStart() throws Exception
    {
        FailedEventsDbHelper dbHelper = new FailedEventsDbHelper(activity, null, null, 1);
        server.stop();
        Quasanix.start(activity);
        await(() -> dbHelper.getFailedEvents().size() == 1);
        String failedQuery = Uri.parse(dbHelper.getFailedEvents().get(0).getUrl())
            .getEncodedQuery();

        server = new QuasanixServer(activity.getResources());
        Quasanix.start(activity);
        await(() -> dbHelper.getFailedEvents().isEmpty() && server.events().size() == 2);
        assertTrue(server.events().stream().anyMatch(
            event -> event.getEncodedQuery().equals(failedQuery)));
    }

    @Test
    public void appListIsSentOnce() throws Exception
    {
        for(String name : new String[] { "com.example.one", "com.example.two" })
        {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(packageInfo);
        }

        Quasanix.start(activity);
        await(() -> preference(R.string.QUASANIX_PREFERENCE_LIST_SENT) != null);
        String apps = server.appLists().get(0).getJSONArray("apps").toString();
        assertTrue(apps.contains("\"com.example.one\""));
        assertTrue(apps.contains("\"com.example.two\""));

        Quasanix.start(activity);
        await(() -> server.events().size() == 2);
        assertEquals(1, server.appLists().size());
    }
}
