/*
 * Attaches authentication data to an HTTP client request before it is sent.
 */
package com.garnolor.rpc.client;

import com.garnolor.dqc.io.http.HttpClientRequest;

public interface ICredentialsProvider {
    void addCredentials(HttpClientRequest clientRequest);
}
