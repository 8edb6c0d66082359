// Stand-in for the maker's com.garnolor.dqc HTTP client, which is not to be had: only what com.garnolor.rpc calls,
// sent over java.net.HttpURLConnection.
package com.garnolor.dqc.io.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonHttpClient {
    public HttpClientRequest createPostRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        return new HttpClientRequest(connection);
    }

    /**
     * Sends the request; a failing HTTP status is the IOException that {@link HttpURLConnection} gives.
     */
    public HttpClientResponse makeRequest(HttpClientRequest request) throws IOException {
        if (request.payload != null) {
            request.connection.setDoOutput(true);
            try (OutputStream out = request.connection.getOutputStream()) {
                request.payload.saveData(out);
            }
        }
        return new HttpClientResponse(request.connection.getInputStream());
    }
}
