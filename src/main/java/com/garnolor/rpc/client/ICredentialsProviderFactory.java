package com.garnolor.rpc.client;

import javax.servlet.http.HttpServletRequest;

/**
 * Provider credentials for current user.
 */
public interface ICredentialsProviderFactory {
    /**
     * Creates credentials provider for the given servlet request.
     * @param servletRequest current servlet request
     * @return credentials provider
     */
    ICredentialsProvider createCredentialsProvider(HttpServletRequest servletRequest);
}
