package com.quasanix.sdk.network;

import com.android.volley.Response;

/**
 * Default string listener: the response goes to handleStringResponse, which does nothing with it.
 */
class EmptyStringListener implements Response.Listener<String> {

    final VolleyRequester requester;

    EmptyStringListener(VolleyRequester requester)
    {
        this.requester = requester;
    }

    public void handleStringResponse(String response) {
        return;
    }

    @Override
    public void onResponse(String response) {
        this.handleStringResponse(response);
    }
}
