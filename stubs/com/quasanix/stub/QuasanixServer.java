/*
 * Stand-in for the Quasanix server, which can't be had here: a small working server on port 80
 * of localhost (QUASANIX_SITE_AUTHORITY) that serves only what the SDK sends, for the tests and
 * the example. It records the events and app lists it receives.
 */
package com.quasanix.stub;

import android.content.res.Resources;
import android.net.Uri;

import com.quasanix.sdk.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class QuasanixServer {

    private final HttpServer server;
    private final String eventPath;
    private final String appListPath;
    private final String firstOpenType;

    private final List<Uri> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> appLists = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts listening at once; the paths and the first-open type are the SDK's resources.
     */
    public QuasanixServer(Resources resources) throws IOException
    {
        String sdkPath = "/" + resources.getString(R.string.QUASANIX_SITE_SDK_PATH) + "/";
        eventPath = sdkPath + resources.getString(R.string.QUASANIX_SITE_ENDPOINT_EVENT);
        appListPath = sdkPath + resources.getString(R.string.QUASANIX_SITE_ENDPOINT_APP_LIST);
        firstOpenType = String.valueOf(resources.getInteger(R.integer.QUASANIX_EVENT_FIRST_OPEN));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The events received, in order, each as its URL. */
    public List<Uri> events()
    {
        synchronized(events) {
            return new ArrayList<>(events);
        }
    }

    /** The app lists received, in order, each as its JSON body (key, device and apps). */
    public List<JSONObject> appLists()
    {
        synchronized(appLists) {
            return new ArrayList<>(appLists);
        }
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String answer;

        if(path.equals(eventPath) && method.equals("GET"))
        {
            Uri event = Uri.parse(exchange.getRequestURI().toString());
            answer = event.getQueryParameter("key");
            if((answer == null || answer.equals("null"))
                && firstOpenType.equals(event.getQueryParameter("type")))
            {
                answer = UUID.randomUUID().toString();
            }
            events.add(event);
            respond(exchange, 200, "text/plain", String.valueOf(answer));
        }
        else if(path.equals(appListPath) && method.equals("POST"))
        {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                JSONObject appList = new JSONObject(body);
                int count = appList.getJSONArray("apps").length();
                appLists.add(appList);
                respond(exchange, 200, "application/json",
                    new JSONObject().put("apps", count).toString());
            }
            catch (JSONException e)
            {
                respond(exchange, 400, "text/plain", e.getMessage());
            }
        }
        else
        {
            respond(exchange, 404, "text/plain", "Not found");
        }
    }

    private static void respond(HttpExchange exchange, int status, String type, String body)
        throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try(OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
