package com.quasanix.sdk;

import android.content.Context;
import android.content.DialogInterface;

final class EnableTrackingListener implements DialogInterface.OnClickListener {

    final Context context;

    EnableTrackingListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Consent is stored before start() so the disclosure check inside start sees the accepted
        // value.
        Quasanix.enableTracking(context);
        Quasanix.start(context);
    }
}
