package com.quasanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;

import com.android.volley.CacheDispatcher;
import com.quasanix.sdk.services.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Set;

public class QuasanixTest extends ServerTestBase {

    private String type(int typeId)
    {
        return String.valueOf(activity.getResources().getInteger(typeId));
    }

    @Test
    public void startSendsFirstOpenThenOpenWithTheKey() throws Exception
    {
        Quasanix.start(activity);
        await(() -> preference(R.string.QUASANIX_PREFERENCE_API_KEY) != null);
        Quasanix.start(activity);
        await(() -> server.events().size() == 2);

        Uri firstOpen = server.events().get(0);
        assertEquals(type(R.integer.QUASANIX_EVENT_FIRST_OPEN), firstOpen.getQueryParameter("type"));
        assertEquals(activity.getPackageName(), firstOpen.getQueryParameter("pkg"));
        Uri open = server.events().get(1);
        assertEquals(type(R.integer.QUASANIX_EVENT_OPEN), open.getQueryParameter("type"));
        assertEquals(preference(R.string.QUASANIX_PREFERENCE_API_KEY), open.getQueryParameter("key"));
    }

    @Test
    public void requestsShareOneQueue() throws Exception
    {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Quasanix.start(activity);
        await(() -> server.events().size() == 1 && server.appLists().size() == 1);
        Quasanix.start(activity);
        await(() -> server.events().size() == 2);

        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
            .filter(thread -> thread instanceof CacheDispatcher && !before.contains(thread)).count());
    }

    @Test
    public void startWithListSendsItsItemsAsParams() throws Exception
    {
        Quasanix.start(activity, Arrays.asList("a", "b"));
        await(() -> server.events().size() == 1);

        assertEquals("a", server.events().get(0).getQueryParameter("param_1"));
        assertEquals("b", server.events().get(0).getQueryParameter("param_2"));
    }

    @Test
    public void startWithDisclosureAsksFirstAndFollowsTheAnswer() throws Exception
    {
        Quasanix.startWithDisclosure(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.quasanix_disclosure_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.quasanix_disclosure_message), shadowOf(dialog).getMessage());
        assertNull(preference(R.string.QUASANIX_PREFERENCE_API_KEY));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.events().size() == 1);
        assertEquals(type(R.integer.QUASANIX_EVENT_FIRST_OPEN), server.events().get(0).getQueryParameter("type"));

        Quasanix.disableTracking(activity);
        Quasanix.startWithDisclosure(activity);
        Quasanix.enableTracking(activity);
        Quasanix.startWithDisclosure(activity);
        await(() -> server.events().size() >= 2);
        assertEquals(2, server.events().size());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startWithDisclosureSendsTheListOnlyAfterAccept() throws Exception
    {
        Quasanix.startWithDisclosure(activity, Arrays.asList("a"));
        assertNull(new PreferenceStore(activity).getString("param_1"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> server.events().size() == 1);
        assertEquals("a", server.events().get(0).getQueryParameter("param_1"));
    }

    @Test
    public void extraParamsGoWithTheNextEvent() throws Exception
    {
        Quasanix.start(activity);
        await(() -> server.events().size() == 1);
        Quasanix.setExtraParams(Arrays.asList("a", "b"));
        Quasanix.setExtraParam(3, "c");
        Quasanix.setExtraParam(0, "zero");
        Quasanix.setExtraParam(6, "six");
        Quasanix.start(activity);
        await(() -> server.events().size() == 2);

        Uri event = server.events().get(1);
        assertEquals("a", event.getQueryParameter("param_1"));
        assertEquals("b", event.getQueryParameter("param_2"));
        assertEquals("c", event.getQueryParameter("param_3"));
        PreferenceStore store = new PreferenceStore(activity);
        assertNull(store.getString("param_0"));
        assertNull(store.getString("param_6"));
    }
}
