package com.garnolor.rpc;

import com.garnolor.dqc.commons.util.ExceptionUtil;
import com.garnolor.dqc.web.IWebRequest;

public class HttpException extends Exception {
    private final IWebRequest request;
    private final int statusCode;

    /**
     * Creates HTTP exception with detail description.
     *
     * @param request    request causing the exception
     * @param statusCode HTTP status code
     * @param message    detail exception message
     */
    public HttpException(IWebRequest request, int statusCode, String message) {
        super(message);
        this.request = request;
        this.statusCode = statusCode;
    }

    /**
     * Creates HTTP exception with detail description and parent exception cause.
     *
     * @param request    request causing the exception
     * @param statusCode HTTP status code
     * @param message    detail exception message
     * @param cause      parent exception causing this exception
     */
    public HttpException(IWebRequest request, int statusCode, String message,
        Throwable cause) {
        super(message, cause);
        this.request = request;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Detail information about the exception including HTTP status code.
     *
     * @return detail exception info
     */
    public String getDetails() {
        StringBuilder builder = new StringBuilder();
        builder.append("URL: ").append(request.getPath());
        if (statusCode != 0) {
            builder.append("\nHTTP Response code: ").append(statusCode);
        }
        return builder.toString();
    }

    /**
     * Exception string rendered including stack trace.
     *
     * @return exception including stack trace
     */
    public String getDetailTrace() {
        return ExceptionUtil.collectStackTrace(this);
    }
}
