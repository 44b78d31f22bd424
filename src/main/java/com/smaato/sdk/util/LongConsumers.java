/*
 * Shared LongConsumer chaining logic: andThen null-checks the added consumer and pairs it, while
 * acceptBoth calls both in order.
 */
package com.smaato.sdk.util;

public final class LongConsumers {
    
    public static LongConsumer andThen(LongConsumer self, LongConsumer consumer) {
        Objects.requireNonNull(consumer);
        return new LongConsumerPair(self, consumer);
    }

    public static void acceptBoth (LongConsumer first, LongConsumer second, long value) {
        first.accept(value);
        second.accept(value);
    }
}
