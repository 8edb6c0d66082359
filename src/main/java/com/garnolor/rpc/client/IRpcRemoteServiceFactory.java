/*
 * Builds a client of type T that authenticates through the given credentials provider.
 */
package com.garnolor.rpc.client;

public interface IRpcRemoteServiceFactory<T> {
    T createInstance(ICredentialsProvider credentialsProvider);
}
