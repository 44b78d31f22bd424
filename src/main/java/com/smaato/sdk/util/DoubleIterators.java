/*
 * Static helpers for PrimitiveIterator.OfDouble that drain the rest of an iterator into a
 * primitive or boxed consumer, or box its next element.
 */
package com.smaato.sdk.util;

public final class DoubleIterators {
    
    public static void forEachRemaining(PrimitiveIterator.OfDouble iterator, DoubleConsumer consumer) {
        Objects.requireNonNull(consumer);
        // An empty or exhausted iterator makes this loop return without calling the consumer.
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextDouble());
        }
    }
    
    public static Double next(PrimitiveIterator.OfDouble iterator) {
        return iterator.nextDouble();
    }    
    
    public static void forEachRemaining(PrimitiveIterator.OfDouble iterator, Consumer consumer) {
        // A consumer that already takes primitive doubles is passed straight through, so values
        // skip the adapter's boxing.
        if (consumer instanceof DoubleConsumer) {
            iterator.forEachRemaining((DoubleConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            // Wrap the boxed consumer so it can take primitive values.
            iterator.forEachRemaining(new ConsumerDoubleAdapter(consumer));
        }
    }
}
