package com.quasanix.sdk.network;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Default JSON listener: the response goes to handleJsonResponse, which does nothing with it.
 */
class EmptyJsonListener implements Response.Listener<JSONObject> {

    final VolleyRequester requester;

    EmptyJsonListener(VolleyRequester requester)
    {
        this.requester = requester;
    }

    public void handleJsonResponse(JSONObject response) {
        return;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.handleJsonResponse(response);
    }
}
