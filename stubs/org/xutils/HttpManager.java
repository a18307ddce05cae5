// Stand-in for xUtils 3's HTTP manager (x.http()): a blocking POST over HttpURLConnection.
package org.xutils;

import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpManager {

    /** Posts the body and returns the answer as text; an HTTP error status is thrown as an IOException. */
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            connection.setConnectTimeout(params.getConnectTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            String body = params.getBodyContent() == null ? "" : params.getBodyContent();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " from " + params.getUri());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // Only a String result type works in this stub; any other type fails the cast, while
            // xUtils also parses the answer into other result types.
            return resultType.cast(answer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
