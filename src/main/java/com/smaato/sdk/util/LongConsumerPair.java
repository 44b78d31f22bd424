/*
 * Joins two LongConsumers into one that passes each value to the first, then the second; chaining
 * nests this pair inside a new pair.
 */
package com.smaato.sdk.util;

public final class LongConsumerPair implements LongConsumer {
    public final LongConsumer first;
    public final LongConsumer second;
    
    public LongConsumerPair(LongConsumer consumerA, LongConsumer consumerB) {
        this.first = consumerA;
        this.second = consumerB;
    }
    
    @Override
    public final void accept(long value) {
        // If the first consumer throws, the second is not called.
        LongConsumers.acceptBoth(first, second, value);
    }
    
    @Override
    public LongConsumer andThen(LongConsumer consumer) {
        return LongConsumers.andThen(this, consumer);
    }
}
