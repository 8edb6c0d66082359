/*
 * Builds a dynamic proxy for ICalculator whose invocation handler sends each call through a
 * CommonHttpClient with the given credentials. The overrides fix the handler's behaviour: every
 * method goes to the one URL, a runtime exception is rethrown as is while any other throwable is
 * wrapped in IllegalStateException, and an error reported by the server becomes an
 * IllegalStateException carrying the server's message.
 */
package com.garnolor.rpc.example;

import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.rpc.client.ICredentialsProvider;
import com.garnolor.rpc.client.IRpcRemoteServiceFactory;
import com.garnolor.rpc.client.RpcJavaRequestInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes proxies calling {@link ICalculator} at one URL; a call failing on the server throws an
 * {@link IllegalStateException} with the server's error message.
 */
public class CalculatorClientFactory implements IRpcRemoteServiceFactory<ICalculator> {
    /**
     * May be null; a call then fails with a missing service URL, as the client test shows.
     */
    private final String serviceUrl;

    public CalculatorClientFactory(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    @Override
    public ICalculator createInstance(ICredentialsProvider credentialsProvider) {
        RpcJavaRequestInvocationHandler handler = new RpcJavaRequestInvocationHandler(new CommonHttpClient(),
                credentialsProvider) {
            @Override
            protected Object invokeCatch(Throwable t, Method method) {
                // The throw keeps the method from having to return a value.
                throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
            }

            @Override
            protected String getMdaServiceUrl(Method method) {
                return serviceUrl;
            }

            @Override
            protected Object processParseResponseError(Class<?> returnType, String errorMessage,
                    String errorDescription, boolean permissionError) {
                throw new IllegalStateException(errorMessage);
            }
        };
        // The interface's class loader is used, so the proxy sees the same ICalculator type as its
        // callers.
        return (ICalculator) Proxy.newProxyInstance(ICalculator.class.getClassLoader(),
                new Class<?>[] {ICalculator.class}, handler);
    }
}
