/*
 * Forwards calls on a dynamic proxy to a remote service as HTTP POST requests using Java
 * serialization. invoke gets a URL per method from a subclass, adds credentials, and sends the
 * method name and argument array as the body. It then reads a status string followed by either a
 * result or error details. Every failure, including a missing URL or an unknown status, goes to
 * invokeCatch, so subclasses decide whether to rethrow or return a substitute value.
 */
package com.garnolor.rpc.client;

import com.garnolor.dqc.io.http.CommonHttpClient;
import com.garnolor.dqc.io.http.HttpClientRequest;
import com.garnolor.dqc.io.http.HttpClientResponse;
import com.garnolor.dqc.io.http.IHttpClientDataProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class RpcJavaRequestInvocationHandler implements InvocationHandler {
    private final CommonHttpClient httpClient;
    private final ICredentialsProvider credentialsProvider;

    public RpcJavaRequestInvocationHandler(CommonHttpClient httpClient,
            ICredentialsProvider credentialsProvider) {
        this.httpClient = httpClient;
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public Object invoke(Object object, Method method, Object[] args)
            throws Throwable {
        try {
            String serviceUrl = getMdaServiceUrl(method);
            // A null URL becomes an exception here so it reaches invokeCatch like any other
            // failure.
            if (serviceUrl == null) {
                throw new Exception("Missing service URL for " + method.getName() + " operation.");
            }
            HttpClientRequest request = httpClient.createPostRequest(serviceUrl);
            credentialsProvider.addCredentials(request);
            request.setContentType("application/octet-stream");
            // The body holds the method name followed by the argument array, matching what
            // RequestDataProvider writes.
            request.setPayload(new RequestDataProvider(method, args));
            HttpClientResponse response = httpClient.makeRequest(request);
            // The declared return type is passed on so error handling can pick a value that fits
            // it.
            return parseResponse(response, method.getReturnType());
        } catch(Throwable t) {
            // Whatever invokeCatch returns becomes the result of the proxied call.
            return invokeCatch(t, method);
        }
    }

    protected abstract Object invokeCatch(Throwable t, Method method);

    protected abstract String getMdaServiceUrl(Method method);

    private Object parseResponse(HttpClientResponse response, Class<?> returnType) throws Throwable {
        try {
            // Reads in the server's order: status, then either the result, or message, description
            // and a permission flag.
            ObjectInputStream in = new ObjectInputStream(response.getContentAsStream());
            String status = (String) in.readObject();
            if ("ok".equals(status)) {
                return in.readObject();
            }
            if ("error".equals(status)) {
                String errorMessage = (String) in.readObject();
                String errorDescription = (String) in.readObject();
                boolean permissionError = in.readBoolean();
                return processParseResponseError(returnType, errorMessage, errorDescription, permissionError);
            }
            // Any other status, including null, is reported as an invalid response.
            throw new IllegalStateException("Invalid response from server. Unknown status: " + status);
        } finally {
            // The response is closed on every path; a close failure is swallowed so it cannot
            // replace the parsed result or the original exception.
            try {
                response.close();
            } catch(IOException e) {
                //  nothing sane to do
            }
        }
    }

    protected abstract Object processParseResponseError(Class<?> returnType, String errorMessage,
            String errorDescription, boolean permissionError);

    /**
     * Only the method name identifies the target method on the server; parameter types are not
     * sent.
     */
    private final class RequestDataProvider implements IHttpClientDataProvider {
        private final Method method;
        private final Object[] args;

        private RequestDataProvider(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public void saveData(OutputStream outputStream) throws IOException {
            ObjectOutputStream out = new ObjectOutputStream(outputStream);
            try {
                out.writeObject(method.getName());
                out.writeObject(args);
            } finally {
                // Flushed but not closed, so the underlying request stream stays open for the HTTP
                // client to finish.
                out.flush();
            }
        }
    }
}
