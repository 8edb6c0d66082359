package com.garnolor.rpc.server;

import com.garnolor.dqc.io.commons.MimeType;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.IWebRequestHandler;
import com.garnolor.rpc.HttpException;

import java.io.Closeable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Servlet controller handling all JAVA RPC requests.
 *
 * @param <T> MDA service interface
 */
public abstract class RpcRemoteRequestHandler<T extends Closeable> implements IWebRequestHandler {

    private final Map<String, IWebRequestHandler> handlers;
    private final Class<T> interfaceClass;

    public RpcRemoteRequestHandler(Class<T> interfaceClass) {
        this.interfaceClass = interfaceClass;
        handlers = new HashMap<String, IWebRequestHandler>();
    }

    protected void init() {
        handlers.put("application/octet-stream", createHandler(interfaceClass));
    }

    @Override
    public boolean handleRequest(IWebRequest request) throws Exception {
        MimeType contentType = request.getContentType();
        if (contentType == null) {
            throw new HttpException(request, 404, "handler not found - Content-Type header missing");
        }
        String mime = MessageFormat.format("{0}/{1}", contentType.getType(), contentType.getSubType());
        IWebRequestHandler handler = handlers.get(mime);
        if (handler == null) {
            throw new HttpException(request, 404, "handler not found for Content-Type: " + contentType);
        }
        return handler.handleRequest(request);
    }

    /**
     * Creates handler for calling methods of a provided interface based on the request.
     *
     * @param interfaceClass mda service interface extending {@link Closeable} interface
     * @return handler for calling interface methods
     */
    protected abstract RpcJavaRequestHandler<T> createHandler(
            Class<T> interfaceClass);
}
