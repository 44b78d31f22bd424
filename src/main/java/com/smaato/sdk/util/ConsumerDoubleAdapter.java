/*
 * Adapts a boxed Consumer to the primitive DoubleConsumer interface: each double is boxed and
 * forwarded, and chaining builds a DoubleConsumerPair.
 */
package com.smaato.sdk.util;

public final class ConsumerDoubleAdapter implements DoubleConsumer {
    public final Consumer consumer;
    
    public ConsumerDoubleAdapter(Consumer consumer) {
        this.consumer = consumer;
    }
    
    @Override
    public final void accept(double value) {
        consumer.accept(value);
    }
    
    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer) {
        return DoubleConsumers.andThen(this, consumer);
    }
}
