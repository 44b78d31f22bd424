/*
 * Static helpers for PrimitiveIterator.OfInt that drain the rest of an iterator into a primitive
 * or boxed consumer, or box its next element.
 */
package com.smaato.sdk.util;

public final class IntIterators {
    
    public static void forEachRemaining(PrimitiveIterator.OfInt iterator, IntConsumer consumer) {
        Objects.requireNonNull(consumer);
        // An empty or exhausted iterator makes this loop return without calling the consumer.
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextInt());
        }
    }
    
    public static Integer next(PrimitiveIterator.OfInt iterator) {
        return iterator.nextInt();
    }    
    
    public static void forEachRemaining(PrimitiveIterator.OfInt iterator, Consumer consumer) {
        // A consumer that already takes primitive ints is passed straight through, so values skip
        // the adapter's boxing.
        if (consumer instanceof IntConsumer) {
            iterator.forEachRemaining((IntConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            // Wrap the boxed consumer so it can take primitive values.
            iterator.forEachRemaining(new ConsumerIntAdapter(consumer));
        }
    }
}
