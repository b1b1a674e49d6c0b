package com.quasanix.sdk.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The SDK's own preferences, in one private file.
 */
public class PreferenceStore {

    private static final String PREFERENCES_NAME = "quasanix";

    private final SharedPreferences preferences;

    public PreferenceStore(Context context)
    {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isReady()
    {
        return preferences != null;
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getInt(String key)
    {
        return preferences.getInt(key, 0);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getString(String key)
    {
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value)
    {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the items in order as the extra params param_1 to param_5; items past the fifth are
     * left out, and a null list changes nothing.
     */
    public void putList(List<String> list)
    {
        if(list == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        for(int i = 0; i < list.size() && i < 5; ++i)
        {
            editor.putString("param_" + (i + 1), list.get(i));
        }
        editor.apply();
    }
}
