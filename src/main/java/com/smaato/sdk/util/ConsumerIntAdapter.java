/*
 * Adapts a boxed Consumer to the primitive IntConsumer interface: each int is boxed and forwarded,
 * and chaining builds an IntConsumerPair.
 */
package com.smaato.sdk.util;

public final class ConsumerIntAdapter implements IntConsumer {
    public final Consumer consumer;
    
    public ConsumerIntAdapter(Consumer consumer) {
        this.consumer = consumer;
    }
    
    @Override
    public final void accept(int value) {
        consumer.accept(value);
    }
    
    @Override
    public IntConsumer andThen(IntConsumer consumer) {
        return IntConsumers.andThen(this, consumer);
    }
}
