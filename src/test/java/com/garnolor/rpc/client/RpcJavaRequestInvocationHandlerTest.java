/*
 * Checks the client invocation handler against a JDK HTTP server on a free local port, calling
 * through the example factory's proxy. The server records the method and headers of the last
 * request and always answers 200 with the single serialized string "maybe". The first test checks
 * how the call went out and that an unreadable status is rejected. The second test uses a null
 * URL, so the failure arrives wrapped by invokeCatch.
 */
package com.garnolor.rpc.client;

import com.garnolor.rpc.example.CalculatorClientFactory;
import com.garnolor.rpc.example.ICalculator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Calls through the example's proxy, whose invokeCatch throws the exception it is given (a checked one wrapped).
 */
public class RpcJavaRequestInvocationHandlerTest {
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private HttpServer server;
    private volatile String receivedMethod;
    private volatile Headers receivedHeaders;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the tests read it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            receivedMethod = exchange.getRequestMethod();
            receivedHeaders = exchange.getRequestHeaders();
            // A length of 0 sends the body chunked, with its size unknown in advance.
            exchange.sendResponseHeaders(200, 0);
            // Closing the object stream ends the response body and so completes the exchange.
            try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
                out.writeObject("maybe");
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsCallWithCredentialsAndRejectsUnknownStatus() {
        ICalculator calculator = new CalculatorClientFactory("http://localhost:" + server.getAddress().getPort())
                .createInstance(new BasicCredentials("user", "secret"));
        try {
            calculator.add(1, 2);
            fail("unknown status must fail");
        } catch (IllegalStateException e) {
            // The RuntimeException passes through invokeCatch unchanged, so its own message is
            // checked.
            assertEquals("Invalid response from server. Unknown status: maybe", e.getMessage());
        }
        assertEquals("POST", receivedMethod);
        assertEquals("application/octet-stream", receivedHeaders.getFirst("Content-Type"));
        // The expected Basic Authorization header for user and secret.
        assertEquals("Basic dXNlcjpzZWNyZXQ=", receivedHeaders.getFirst("Authorization"));
    }

    @Test
    public void missingServiceUrlReachesInvokeCatch() {
        ICalculator calculator = new CalculatorClientFactory(null).createInstance(new BasicCredentials("user", "secret"));
        try {
            calculator.add(1, 2);
            fail("a missing URL must fail");
        } catch (IllegalStateException e) {
            // The failure is not a RuntimeException, so invokeCatch wraps it and the message sits
            // on the cause.
            assertEquals("Missing service URL for add operation.", e.getCause().getMessage());
        }
    }
}
