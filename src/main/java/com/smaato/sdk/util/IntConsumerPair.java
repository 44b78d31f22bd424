/*
 * Joins two IntConsumers into one that passes each value to the first, then the second; chaining
 * nests this pair inside a new pair.
 */
package com.smaato.sdk.util;

public final class IntConsumerPair implements IntConsumer {
    public final IntConsumer first;
    public final IntConsumer second;
    
    public IntConsumerPair(IntConsumer consumerA, IntConsumer consumerB) {
        this.first = consumerA;
        this.second = consumerB;
    }
    
    @Override
    public final void accept(int value) {
        // If the first consumer throws, the second is not called.
        IntConsumers.acceptBoth(first, second, value);
    }
    
    @Override
    public IntConsumer andThen(IntConsumer consumer) {
        return IntConsumers.andThen(this, consumer);
    }
}
