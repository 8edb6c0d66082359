package com.garnolor.rpc.example;

import java.io.Closeable;

/**
 * Service interface of the example, served by {@link CalculatorServer} and called through {@link CalculatorClientFactory}.
 */
public interface ICalculator extends Closeable {
    int add(int a, int b);

    int divide(int dividend, int divisor);
}
