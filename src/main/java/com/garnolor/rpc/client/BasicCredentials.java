/*
 * Adds an HTTP Basic Authorization header to each client request, built from a fixed username and
 * password joined by a colon, encoded as UTF-8 bytes and then as Base64.
 */
package com.garnolor.rpc.client;

import com.garnolor.dqc.io.http.HttpClientRequest;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class BasicCredentials implements ICredentialsProvider {
    public static final String AUTHORIZATION_HEADER = "Authorization";

    private final String username;
    private final String password;

    public BasicCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public void addCredentials(HttpClientRequest clientRequest) {
        // Example: username "a" and password "b" give "a:b", sent as "Basic YTpi".
        byte[] bytes = encodeAuthBytes(username + ":" + password);
        String credentials =  Base64.getEncoder().encodeToString(bytes);
        clientRequest.addHeader(AUTHORIZATION_HEADER, "Basic " + credentials);
    }

    private byte[] encodeAuthBytes(String credentials) {
        try {
            return credentials.getBytes("UTF-8");
        } catch (UnsupportedEncodingException exc) {
            // Only reached if the runtime lacks UTF-8; unchecked, so addCredentials declares no
            // checked exception.
            throw new IllegalStateException("UTF-8 not supported???");
        }
    }
}
