/*
 * Shared IntConsumer chaining logic: andThen null-checks the added consumer and pairs it, while
 * acceptBoth calls both in order.
 */
package com.smaato.sdk.util;

public final class IntConsumers {
    
    public static IntConsumer andThen(IntConsumer self, IntConsumer consumer) {
        Objects.requireNonNull(consumer);
        return new IntConsumerPair(self, consumer);
    }

    public static void acceptBoth (IntConsumer first, IntConsumer second, int value) {
        first.accept(value);
        second.accept(value);
    }
}
