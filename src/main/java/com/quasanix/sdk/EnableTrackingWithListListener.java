package com.quasanix.sdk;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

final class EnableTrackingWithListListener implements DialogInterface.OnClickListener {

    final Context context;
    final List<String> packages;

    EnableTrackingWithListListener(Context context, List<String> packages)
    {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Quasanix.enableTracking(context);
        // Passes on the package list captured when the dialog was built, so it reaches start only
        // after the user accepts.
        Quasanix.start(context, packages);
    }
}
