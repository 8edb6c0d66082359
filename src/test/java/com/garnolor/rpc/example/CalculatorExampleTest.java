/*
 * Runs the example end to end over HTTP: 7 + 2 comes back as 9, and dividing by 0 fails on the
 * server. That failure is rebuilt on the client as an IllegalStateException that keeps the
 * server's ArithmeticException message.
 */
package com.garnolor.rpc.example;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CalculatorExampleTest {
    @Test
    public void callsTheServiceOverHttp() throws Exception {
        HttpServer server = CalculatorServer.serve();
        try {
            ICalculator calculator = CalculatorExample.connect(server);
            assertEquals(9, calculator.add(7, 2));
            try {
                calculator.divide(7, 0);
                fail("division by zero must fail on the server");
            } catch (IllegalStateException e) {
                assertEquals("/ by zero", e.getMessage());
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
