// Stand-in for the maker's com.garnolor.dqc commons library, which is not to be had: only what com.garnolor.rpc calls.
package com.garnolor.dqc.commons.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static String collectStackTrace(Throwable exc) {
        StringWriter writer = new StringWriter();
        exc.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * @return the exception thrown by the invoked method itself when {@code exc} wraps it, else {@code exc}
     */
    public static Throwable unwrapException(Throwable exc) {
        if (exc instanceof InvocationTargetException) {
            return ((InvocationTargetException) exc).getTargetException();
        }
        return exc;
    }
}
