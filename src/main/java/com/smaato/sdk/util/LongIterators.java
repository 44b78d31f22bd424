/*
 * Static helpers for PrimitiveIterator.OfLong that drain the rest of an iterator into a primitive
 * or boxed consumer, or box its next element.
 */
package com.smaato.sdk.util;

public final class LongIterators {
    
    public static void forEachRemaining(PrimitiveIterator.OfLong iterator, LongConsumer consumer) {
        Objects.requireNonNull(consumer);
        // An empty or exhausted iterator makes this loop return without calling the consumer.
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextLong());
        }
    }
    
    public static Long next(PrimitiveIterator.OfLong iterator) {
        return iterator.nextLong();
    }    
    
    public static void forEachRemaining(PrimitiveIterator.OfLong iterator, Consumer consumer) {
        // A consumer that already takes primitive longs is passed straight through, so values skip
        // the adapter's boxing.
        if (consumer instanceof LongConsumer) {
            iterator.forEachRemaining((LongConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            // Wrap the boxed consumer so it can take primitive values.
            iterator.forEachRemaining(new ConsumerLongAdapter(consumer));
        }
    }
}
