/*
 * Sends a JSON body by POST and returns the reply text. postJson wraps post and parses the reply
 * into a JSONObject.
 */
package com.vallania.sdk.base.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** JSON over HTTP for the SDK's calls to the ad server and tracker; a status other than 2xx is thrown. */
public final class Http {
    private Http() {}

    public static JSONObject postJson(String url, JSONObject body) throws Exception {
        String text = post(url, body.toString());
        // An empty reply becomes an empty object instead of a parse failure; any other text that
        // is not JSON throws JSONException.
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each time out after 10 seconds, and a timeout reaches the
            // caller as an IOException.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Checked before reading, because a 4xx or 5xx status makes getInputStream throw; the
            // message carries the code and the URL.
            if (code < 200 || code > 299) throw new IOException("HTTP " + code + " from " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the reply in 4 KB chunks until the stream ends, holding the whole body in
                // memory before decoding it as UTF-8.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including when a status error is thrown.
            connection.disconnect();
        }
    }
}
