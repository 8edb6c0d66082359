/*
 * Serves ICalculator over the JDK HTTP server. Each exchange is adapted to IWebRequest and passed
 * to handleRequest of the inherited remote handler, which uses the RpcJavaRequestHandler built in
 * createHandler. That handler's createServiceInterface supplies a plain calculator. An
 * HttpException from handleRequest becomes its status code with an empty body, and any other
 * exception becomes 500. Each exchange is closed on every path. The adapter's getOutputStream
 * commits status 200 before the handler writes its reply, so a successful reply always carries
 * 200.
 */
package com.garnolor.rpc.example;

import com.garnolor.dqc.io.commons.MimeType;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.rpc.HttpException;
import com.garnolor.rpc.server.RpcJavaRequestHandler;
import com.garnolor.rpc.server.RpcRemoteRequestHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class CalculatorServer extends RpcRemoteRequestHandler<ICalculator> {
    public CalculatorServer() {
        super(ICalculator.class);
        // The test handler also calls init once the superclass has been given the interface class.
        init();
    }

    @Override
    protected RpcJavaRequestHandler<ICalculator> createHandler(Class<ICalculator> interfaceClass) {
        return new RpcJavaRequestHandler<ICalculator>(interfaceClass) {
            @Override
            protected boolean isSecurityException(Throwable exc) {
                // Only a SecurityException is flagged as a security error in the error reply.
                return exc instanceof SecurityException;
            }

            @Override
            protected ICalculator createServiceInterface(IWebRequest request) {
                return new ICalculator() {
                    @Override
                    public int add(int a, int b) {
                        return a + b;
                    }

                    @Override
                    public int divide(int dividend, int divisor) {
                        // Integer division truncates, so 7 / 2 gives 3. A divisor of 0 throws
                        // ArithmeticException with the message "/ by zero", which the example test
                        // expects on the client.
                        return dividend / divisor;
                    }

                    @Override
                    public void close() {
                    }
                };
            }
        };
    }

    /**
     * Serves a new handler by the JDK's HTTP server on localhost at a free port.
     *
     * @return started server
     */
    public static HttpServer serve() throws IOException {
        CalculatorServer handler = new CalculatorServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // handleRequest throws HttpException for a 404 before any body is written, as
                // RpcRemoteRequestHandlerTest shows.
                handler.handleRequest(new ExchangeRequest(exchange));
            } catch (HttpException e) {
                exchange.sendResponseHeaders(e.getStatusCode(), -1);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            } finally {
                // Closing in finally ends the exchange on success and on both failure paths.
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static final class ExchangeRequest implements IWebRequest {
        private final HttpExchange exchange;

        private ExchangeRequest(HttpExchange exchange) {
            this.exchange = exchange;
        }

        @Override
        public String getPath() {
            return exchange.getRequestURI().getPath();
        }

        @Override
        public MimeType getContentType() {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // A missing header stays null, which the handler answers with 404.
            return contentType == null ? null : MimeType.parse(contentType);
        }

        @Override
        public InputStream getInputStream() {
            return exchange.getRequestBody();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // The status line is committed here with a chunked body, so it must happen before any
            // reply bytes are written.
            exchange.sendResponseHeaders(200, 0);
            return exchange.getResponseBody();
        }
    }
}
