package com.quasanix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.quasanix.sdk.network.VolleyRequester;
import com.quasanix.sdk.services.PreferenceStore;
import com.quasanix.stub.QuasanixServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * An Activity as the app's context, and the server stand-in receiving what the SDK sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected Activity activity;
    protected QuasanixServer server;

    @Before
    public void startServer() throws IOException
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new QuasanixServer(activity.getResources());
    }

    /**
     * Each test is a new start of the app: the shared request queue goes with it, as the main
     * looper's reset drops its undelivered answers, on which its later requests would wait.
     */
    @After
    public void stopServer() throws ReflectiveOperationException
    {
        server.stop();
        Field queue = VolleyRequester.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if(queue.get(null) != null)
        {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
    }

    /** Idles the main looper, where Volley answers, until done holds; fails after 5 seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException
    {
        for(int i = 0; i < 250 && !done.getAsBoolean(); ++i)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected String preference(int keyId)
    {
        return new PreferenceStore(activity).getString(activity.getString(keyId));
    }
}
