package com.quasanix.example;

import android.app.Activity;
import android.os.Bundle;

import com.quasanix.sdk.Quasanix;

/**
 * An app's opening Activity: it reports each open to Quasanix once the user accepts the
 * tracking disclosure.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Quasanix.startWithDisclosure(this);
    }
}
