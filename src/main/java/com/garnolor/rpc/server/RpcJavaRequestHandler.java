package com.garnolor.rpc.server;

import com.garnolor.dqc.commons.util.ExceptionUtil;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.IWebRequestHandler;
import com.garnolor.rpc.HttpException;

import java.io.Closeable;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler mapper mapping strings to concrete handler invoking method on a service provided from {@link #createServiceInterface} call.
 *
 * @param <T> MDA service interface
 */
public abstract class RpcJavaRequestHandler<T extends Closeable> implements IWebRequestHandler {
    private final Map<String, Method> methods;

    protected RpcJavaRequestHandler(Class<T> interfaceClass) {
        methods = findMethods(interfaceClass);
    }

    private Map<String, Method> findMethods(Class<?> clazz) {
        Map<String, Method> methods = new HashMap<>();
        for (Method method : clazz.getMethods()) {
            methods.put(method.getName(), method);
        }
        return methods;
    }

    @Override
    public boolean handleRequest(IWebRequest request) throws Exception {
        ObjectInputStream in = new ObjectInputStream(request.getInputStream());
        String methodName = (String) in.readObject();
        Object[] args = (Object[]) in.readObject();
        Method method = methods.get(methodName);
        if (method == null) {
            throw new HttpException(request, 404, "handler not found for method " + methodName);
        }
        ObjectOutputStream out = new ObjectOutputStream(request.getOutputStream());
        try {
            Object result = invoke(request, method, args);
            out.writeObject("ok");
            out.writeObject(result);
        } catch (Throwable t) {
            out.writeObject("error");
            out.writeObject(t.getMessage());
            out.writeObject(ExceptionUtil.collectStackTrace(t));
            out.writeBoolean(isSecurityException(t));
        } finally {
            out.flush();
        }
        return true;
    }

    private void debugMethodSignature(String methodName, Object[] args) {
        System.out.print(methodName + "(");
        boolean first = true;
        if (args != null) {
            for (Object arg : args) {
                if (!first) {
                    System.out.print(", ");
                } else {
                    first = false;
                }
                System.out.print(arg);
            }
        }
        System.out.println(")");

    }

    private Object invoke(IWebRequest request, Method method,
            Object[] args) throws Throwable{
        T mdaService = createServiceInterface(request);
        try {
            return method.invoke(mdaService, args);
        } catch (Throwable t) {
            throw ExceptionUtil.unwrapException(t);
        } finally {
            mdaService.close();
        }

    }

    /**
     *
     * @param exc original exception
     * @return true if exception represents security error
     */
    protected abstract boolean isSecurityException(Throwable exc);

    /**
     * Creates instance of the MDA service interface for concrete request.
     *
     * Implementators are obliged to ensure that service is created properly for the request (security, etc.)
     *
     * @param request request causing the service
     *
     * @return MDA service instance
     */
    protected abstract T createServiceInterface(IWebRequest request);
}
