/*
 * Adapts a boxed Consumer to the primitive LongConsumer interface: each long is boxed and
 * forwarded, and chaining builds a LongConsumerPair.
 */
package com.smaato.sdk.util;

public final class ConsumerLongAdapter implements LongConsumer {
    public final Consumer consumer;
    
    public ConsumerLongAdapter(Consumer consumer) {
        this.consumer = consumer;
    }
    
    @Override
    public final void accept(long value) {
        consumer.accept(value);
    }
    
    @Override
    public LongConsumer andThen(LongConsumer consumer) {
        return LongConsumers.andThen(this, consumer);
    }
}
