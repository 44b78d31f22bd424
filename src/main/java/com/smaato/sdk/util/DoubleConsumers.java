/*
 * Shared DoubleConsumer chaining logic: andThen null-checks the added consumer and pairs it, while
 * acceptBoth calls both in order.
 */
package com.smaato.sdk.util;

public final class DoubleConsumers {
    
    public static DoubleConsumer andThen(DoubleConsumer self, DoubleConsumer consumer) {
        Objects.requireNonNull(consumer);
        return new DoubleConsumerPair(self, consumer);
    }

    public static void acceptBoth (DoubleConsumer first, DoubleConsumer second, double value) {
        first.accept(value);
        second.accept(value);
    }
}
