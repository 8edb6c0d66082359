/*
 * Drives the remote request handler in memory, without HTTP. request() builds a body the way the
 * client sends it: the method name, then the argument array, as serialized objects. Replies are
 * captured in one shared buffer and read back in the order the handler writes them. A success is
 * "ok" then the result. An error is "error", the message, a stack trace string, then a primitive
 * boolean security flag. The closed flag, set by the service's close, shows that the service is
 * closed after each call. An unknown method, a missing content type and a non-binary content type
 * each end in a 404 HttpException with URL details.
 */
package com.garnolor.rpc.server;

import com.garnolor.dqc.io.commons.MimeType;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.rpc.HttpException;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RpcRemoteRequestHandlerTest {
    public interface IEchoService extends Closeable {
        String echo(String text);

        void raise(RuntimeException exception);
    }

    /**
     * Written by the anonymous service's close and reset by call before each request.
     */
    private boolean closed;
    /**
     * Shared by every request the test builds; call resets it so only the latest reply is read.
     */
    private final ByteArrayOutputStream response = new ByteArrayOutputStream();

    private final RpcRemoteRequestHandler<IEchoService> handler =
            new RpcRemoteRequestHandler<IEchoService>(IEchoService.class) {
        {
            // An anonymous subclass cannot declare a constructor, so init runs in an instance
            // initializer.
            init();
        }

        @Override
        protected RpcJavaRequestHandler<IEchoService> createHandler(Class<IEchoService> interfaceClass) {
            return new RpcJavaRequestHandler<IEchoService>(interfaceClass) {
                @Override
                protected boolean isSecurityException(Throwable exc) {
                    return exc instanceof SecurityException;
                }

                @Override
                protected IEchoService createServiceInterface(IWebRequest request) {
                    return new IEchoService() {
                        @Override
                        public String echo(String text) {
                            return text;
                        }

                        @Override
                        public void raise(RuntimeException exception) {
                            throw exception;
                        }

                        @Override
                        public void close() {
                            closed = true;
                        }
                    };
                }
            };
        }
    };

    @Test
    public void callWritesOkAndResultAndClosesService() throws Exception {
        // The charset parameter is cut off when the type is parsed, so this still counts as
        // application/octet-stream.
        ObjectInputStream reply = call("application/octet-stream; charset=UTF-8", "echo", "hello");
        assertEquals("ok", reply.readObject());
        assertEquals("hello", reply.readObject());
        assertTrue(closed);
    }

    @Test
    public void failingServiceWritesErrorTraceAndSecurityFlag() throws Exception {
        assertError(new SecurityException("denied"), true);
        assertError(new IllegalArgumentException("bad"), false);
    }

    @Test
    public void unknownMethodAndMissingOrUnknownContentTypeAreNotFoundWithDetails() throws Exception {
        assertNotFound("application/octet-stream", "shout");
        assertNotFound(null, "echo");
        assertNotFound("text/plain", "echo");
        // With status code 0 the details hold only the URL line. Compare assertNotFound, where a
        // 404 adds "\nHTTP Response code: 404".
        assertEquals("URL: /echo", new HttpException(request(null, "echo"), 0, "failed").getDetails());
    }

    private void assertError(RuntimeException exception, boolean securityError) throws Exception {
        ObjectInputStream reply = call("application/octet-stream", "raise", exception);
        assertEquals("error", reply.readObject());
        assertEquals(exception.getMessage(), reply.readObject());
        // The trace begins with the exception's toString, for example
        // "java.lang.SecurityException: denied".
        assertTrue(((String) reply.readObject()).startsWith(exception.toString()));
        // The flag is written as a primitive after the three objects, so it is read with
        // readBoolean.
        assertEquals(securityError, reply.readBoolean());
        assertTrue(closed);
    }

    private void assertNotFound(String contentType, String methodName) throws Exception {
        try {
            handler.handleRequest(request(contentType, methodName, "hello"));
            // Reaching this line means handleRequest returned instead of throwing.
            fail("expected 404 for " + contentType + " " + methodName);
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("URL: /" + methodName + "\nHTTP Response code: 404", e.getDetails());
        }
    }

    private ObjectInputStream call(String contentType, String methodName, Object... args) throws Exception {
        response.reset();
        closed = false;
        // handleRequest reports a handled call by returning true.
        assertTrue(handler.handleRequest(request(contentType, methodName, args)));
        return new ObjectInputStream(new ByteArrayInputStream(response.toByteArray()));
    }

    /**
     * Request held in memory, its body the method name and the arguments as the client sends them.
     */
    private IWebRequest request(String contentType, String methodName, Object... args) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(body);
        out.writeObject(methodName);
        // The varargs array goes out as one Object[]; for raise it holds the single exception to
        // throw.
        out.writeObject(args);
        // Flushing moves the buffered object data into body before it is copied out below.
        out.flush();
        return new IWebRequest() {
            @Override
            public String getPath() {
                return "/" + methodName;
            }

            @Override
            public MimeType getContentType() {
                return contentType == null ? null : MimeType.parse(contentType);
            }

            @Override
            public InputStream getInputStream() {
                // A fresh stream over a copy of the bytes, so each read starts from the method
                // name.
                return new ByteArrayInputStream(body.toByteArray());
            }

            @Override
            public OutputStream getOutputStream() {
                return response;
            }
        };
    }
}
