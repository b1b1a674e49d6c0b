package com.quasanix.sdk.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Default error listener: every Volley error is discarded without logging.
 */
class SilentErrorListener implements Response.ErrorListener {

    final VolleyRequester requester;

    SilentErrorListener(VolleyRequester requester)
    {
        this.requester = requester;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
