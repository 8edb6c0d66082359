// Stand-in for the maker's com.garnolor.dqc HTTP client, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.io.http;

import java.net.HttpURLConnection;

public class HttpClientRequest {
    final HttpURLConnection connection;
    IHttpClientDataProvider payload;

    HttpClientRequest(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    public void setContentType(String contentType) {
        connection.setRequestProperty("Content-Type", contentType);
    }

    public void setPayload(IHttpClientDataProvider payload) {
        this.payload = payload;
    }
}
