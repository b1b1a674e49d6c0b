package com.quasanix.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void putListStoresTheFirstFiveItemsAndNullKeepsThem()
    {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putList(Arrays.asList("1", "2", "3", "4", "5", "6"));
        store.putList(null);

        assertEquals("1", store.getString("param_1"));
        assertEquals("5", store.getString("param_5"));
        assertNull(store.getString("param_6"));
    }
}
