package com.quasanix.sdk.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log, under the tag "Quasanix". Errors (level 3) are always written; lower levels only
 * once {@link #init(android.content.Context)} has found a debuggable host app.
 */
public class Logger {

    private static final String TAG = "Quasanix";

    private static boolean debuggable;

    public static void init(Context context)
    {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String message, int level)
    {
        if(level >= 3)
        {
            Log.e(TAG, message);
        }
        else if(debuggable)
        {
            Log.i(TAG, message);
        }
    }

    public static void logException(Exception e)
    {
        Log.e(TAG, e.toString(), e);
    }
}
