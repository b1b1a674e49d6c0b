package com.quasanix.example;

import android.app.AlertDialog;
import android.net.Uri;

import com.quasanix.sdk.ServerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Opens ExampleActivity against the server stand-in, taps the disclosure's accept button and
 * prints what the stand-in received. Kept out of the default test run:
 * mvn test -Dtest=ExampleRun
 */
public class ExampleRun extends ServerTestBase {

    @Test
    public void run() throws Exception
    {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !server.events().isEmpty() && !server.appLists().isEmpty());

        for(Uri event : server.events())
        {
            System.out.println("event received: " + event);
        }
        for(JSONObject appList : server.appLists())
        {
            System.out.println("app list received: " + appList);
        }
    }
}
