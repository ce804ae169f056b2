/*
 * start() spawns a new named thread on each call, and run() does all the network work there. Every
 * callback, success or error, therefore runs on that worker thread, not the caller's. The
 * constructor only stores the callback, URL and data; nothing is checked until run(). Each further
 * start() call sends one more request.
 */
package com.valsafen.android.internal.drm2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a device provisioning request on its own thread: an HTTP POST of the request data to the
 * provisioning server's URL (the data also goes in the signedRequest query parameter, as Widevine
 * servers expect), then reports the response body.
 */
public class ProvisionRequestTask {
    public interface ProvisionCallback {
        void onProvisionResponse(byte[] response);

        void onProvisionError(String error);
    }

    private final ProvisionCallback callback;
    private final String url;
    private final byte[] data;

    public ProvisionRequestTask(ProvisionCallback callback, String url, byte[] data) {
        this.callback = callback;
        this.url = url;
        this.data = data;
    }

    public void start() {
        new Thread(this::run, "DrmProvisioning").start();
    }

    private void run() {
        HttpURLConnection connection = null;
        try {
            String signedRequest = new String(data, StandardCharsets.UTF_8);
            // Appends with & if the URL already has a query, otherwise with ?. A URL ending in /p
            // gets ?signedRequest=..., and one ending in /p?a=1 gets &signedRequest=....
            // URLEncoder turns spaces into +.
            String target = url + (url.contains("?") ? "&" : "?") + "signedRequest=" + java.net.URLEncoder.encode(signedRequest, "UTF-8");
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // try-with-resources closes the request body before getResponseCode(), which then
            // waits for the server's reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            // Integer division accepts any 2xx code: 204 / 100 is 2 and passes, while 404 gives 4
            // and fails. A -1 code, returned when no valid response arrives, gives 0 and fails
            // too.
            if (status / 100 != 2) {
                callback.onProvisionError("Provisioning failed with HTTP status " + status);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads in 8192-byte chunks until read() returns -1, so a body of any length is
                // collected.
                int n;
                while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
            }
            callback.onProvisionResponse(body.toByteArray());
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, goes to the error callback;
            // getMessage() may be null.
            callback.onProvisionError(e.getMessage());
        } finally {
            // Runs on every path, including the early return after a non-2xx status.
            if (connection != null) connection.disconnect();
        }
    }
}
