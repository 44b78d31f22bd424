/*
 * Caches the wrapped provider's value on the first get that yields one, using double-checked
 * locking over volatile fields so later calls skip the lock.
 */
package com.smaato.sdk.inject;

final class LazyProvider<T> implements Provider<T> {

    private volatile Provider<T> provider;
    private volatile T instance;

    LazyProvider(Provider<T> eagerProvider) {
        this.provider = eagerProvider;
    }

    @Override
    public final T get() {
        T ret = instance;
        if (ret == null) {
            synchronized (this) {
                ret = instance;
                if (ret == null) {
                    instance = ret = provider.get();
                    // Drops the wrapped provider once its value is cached so it is no longer held.
                    this.provider = null;
                }
            }
        }
        return ret;
    }
}
