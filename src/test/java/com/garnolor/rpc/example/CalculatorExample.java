package com.garnolor.rpc.example;

import com.garnolor.rpc.client.BasicCredentials;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * Serves {@link ICalculator} on localhost and calls it through the client proxy with the two integers given.
 */
public final class CalculatorExample {
    private CalculatorExample() {
    }

    public static void main(String[] args) throws IOException {
        int a = Integer.parseInt(args[0]);
        int b = Integer.parseInt(args[1]);
        HttpServer server = CalculatorServer.serve();
        try {
            ICalculator calculator = connect(server);
            System.out.println(a + " + " + b + " = " + calculator.add(a, b));
            try {
                System.out.println(a + " / " + b + " = " + calculator.divide(a, b));
            } catch (IllegalStateException e) {
                System.out.println(a + " / " + b + " failed on the server: " + e.getMessage());
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * @return proxy calling the calculator that {@code server} serves
     */
    static ICalculator connect(HttpServer server) {
        return new CalculatorClientFactory("http://localhost:" + server.getAddress().getPort() + "/calculator")
                .createInstance(new BasicCredentials("example", "secret"));
    }
}
