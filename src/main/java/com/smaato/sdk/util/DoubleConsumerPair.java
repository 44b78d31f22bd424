/*
 * Joins two DoubleConsumers into one that passes each value to the first, then the second;
 * chaining nests this pair inside a new pair.
 */
package com.smaato.sdk.util;

public final class DoubleConsumerPair implements DoubleConsumer {
    public final DoubleConsumer first;
    public final DoubleConsumer second;
    
    public DoubleConsumerPair(DoubleConsumer consumerA, DoubleConsumer consumerB) {
        this.first = consumerA;
        this.second = consumerB;
    }
    
    @Override
    public final void accept(double value) {
        // If the first consumer throws, the second is not called.
        DoubleConsumers.acceptBoth(first, second, value);
    }
    
    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer) {
        return DoubleConsumers.andThen(this, consumer);
    }
}
