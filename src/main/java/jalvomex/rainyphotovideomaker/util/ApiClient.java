/*
 * Sends one blocking HTTP request to a path under BASE_URL and reports the result through the
 * callback on the same thread. For GET, params is appended as the query string; for POST, it is
 * sent as the UTF-8 body. A 2xx status calls onSuccess with the body, any other status calls
 * onFailure with the error body, and an I/O error calls onFailure with -1 and the exception
 * message.
 */
package jalvomex.rainyphotovideomaker.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP call to the app server. It runs on the caller's thread, so callers start it from
 * a background thread.
 */
public class ApiClient {
    private static final String BASE_URL = "http://www.appserver.example/";

    public interface ApiCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    public static void request(String params, String path, boolean post, ApiCallback callback) {
        String url = BASE_URL + path;
        // params is appended exactly as given, so it must already be an encoded query string. An
        // empty string adds no question mark.
        if (!post && params.length() > 0) {
            url += "?" + params;
        }
        int statusCode;
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            statusCode = connection.getResponseCode();
            // A non-2xx body arrives on the error stream, which can be null when there is no body.
            // That case gives an empty response.
            InputStream in = statusCode / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            response = in == null ? "" : readAll(in);
            connection.disconnect();
        } catch (IOException e) {
            callback.onFailure(-1, e.getMessage());
            return;
        }
        // The callback runs outside the try, after the connection is closed, so an exception
        // thrown inside it is not reported as an I/O failure.
        if (statusCode / 100 == 2) {
            callback.onSuccess(statusCode, response);
        } else {
            callback.onFailure(statusCode, response);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        // All the bytes are collected first and decoded once, so a multibyte UTF-8 character split
        // across two reads still decodes correctly.
        return bytes.toString("UTF-8");
    }
}
