package com.quasanix.sdk.services;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void errorsAreAlwaysWrittenOtherMessagesOnlyInDebuggableApps()
    {
        Context context = RuntimeEnvironment.getApplication();
        Logger.log("error before init", 3);
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.init(context);
        Logger.log("hidden", 2);
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.init(context);
        Logger.log("shown", 2);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Quasanix");
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("error before init", logs.get(0).msg);
        assertEquals(Log.INFO, logs.get(1).type);
        assertEquals("shown", logs.get(1).msg);
    }
}
