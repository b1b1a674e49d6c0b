package com.quasanix.sdk.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quasanix.sdk.services.Logger;

import org.json.JSONObject;

/**
 * Android Volley Library network requester class
 */
public class VolleyRequester {

    /**
     * The one queue, with its dispatcher threads, that serves every request.
     */
    private static RequestQueue queue;

    /**
     * Sends a GET to url; null listeners are replaced by no-op defaults.
     */
    public void sendStringRequest(
        String url,
        Context context,
        Response.Listener<String> listener,
        Response.ErrorListener errorListener
    )
    {
        if(listener == null)
        {
            listener = defaultStringListener();
        }

        if(errorListener == null)
        {
            errorListener = defaultErrorListener();
        }

        // The listeners are still null only when creating the defaults failed because Volley
        // classes are missing. The request is then dropped.
        if(listener == null || errorListener == null) {
            Logger.log("Error: Volley library not found.", 3);
            return;
        }

        final StringRequest stringRequest = new StringRequest(
            Request.Method.GET,
            url,
            listener,
            errorListener
        );

        // A 2500 ms timeout with 0 retries and a backoff of 1 means exactly one attempt.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

        RetryPolicy policy = new DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );

        stringRequest.setRetryPolicy(policy);

        requestQueue(context).add(stringRequest);
    }

    /**
     * Same flow as sendStringRequest, but sends jsonObject as the body of a POST.
     */
    public void sendJsonRequest(
        String url,
        JSONObject jsonObject,
        Context context,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener
    )
    {
        if(listener == null)
        {
            listener = defaultJsonListener();
        }

        if(errorListener == null)
        {
            errorListener = defaultErrorListener();
        }

        if(listener == null || errorListener == null) {
            Logger.log("Error: Volley library not found.", 3);
            return;
        }

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
            Request.Method.POST,
            url,
            jsonObject,
            listener,
            errorListener
        );

        // A 2500 ms timeout with 0 retries gives a single attempt.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;

        RetryPolicy policy = new DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );

        jsonObjectRequest.setRetryPolicy(policy);

        requestQueue(context).add(jsonObjectRequest);
    }

    /**
     * Instantiates the RequestQueue on the first request; later requests reuse it.
     */
    private static RequestQueue requestQueue(Context context)
    {
        if(queue == null)
        {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return queue;
    }

    /**
     * A missing Volley class surfaces here as NoClassDefFoundError. Null is returned so the caller
     * can log the error and drop the request.
     */
    private Response.ErrorListener defaultErrorListener()
    {
        try {
            return new SilentErrorListener(this);
        }
        catch (NoClassDefFoundError e)
        {
            Logger.log("Error: Volley library not found.", 3);

            return null;
        }
    }

    private Response.Listener<String> defaultStringListener()
    {
        try {
            return new EmptyStringListener(this);
        }
        catch (NoClassDefFoundError e)
        {
            Logger.log("Error: Volley library not found.", 3);

            return null;
        }
    }

    private Response.Listener<JSONObject> defaultJsonListener()
    {
        try {
            return new EmptyJsonListener(this);
        }
        catch (NoClassDefFoundError e)
        {
            Logger.log("Error: Volley library not found.", 3);

            return null;
        }
    }
}
