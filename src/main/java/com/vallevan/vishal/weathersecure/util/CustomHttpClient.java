/*
 * Sends one request per call over HttpURLConnection with a JSON content type, writes an optional
 * UTF-8 body, and reads the whole reply before disconnecting; each call blocks until then.
 */
package com.vallevan.vishal.weathersecure.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for AppManager, which catches what they throw. Each returns the body of the
 * reply as text.
 */
public class CustomHttpClient {

    public static String executeHttpGet(String url) throws Exception {
        return execute("GET", url, null);
    }

    public static String executeHttpPut(String url, String body) throws Exception {
        return execute("PUT", url, body);
    }

    public static String executeHttpPut(String url) throws Exception {
        return execute("PUT", url, null);
    }

    private static String execute(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("content-type", "application/json; charset=utf-8");
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status HttpURLConnection throws here, so the caller gets an
            // exception instead of the error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream and otherwise blocks until it has at least
            // one byte, so the loop stops only at end of input.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // Bytes are decoded once at the end, so a multibyte character split across two reads
            // stays whole.
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
