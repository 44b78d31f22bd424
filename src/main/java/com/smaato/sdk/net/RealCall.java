/*
 * Runs one HTTP request through the client's interceptors on the client's executor, either
 * blocking in execute or reporting to a Callback in enqueue. Both paths set the single future
 * field, so a RealCall can be started only once, and a second start throws IllegalStateException.
 * The interceptor list is the client's own plus NetworkInterceptor.INSTANCE at the end. cancel
 * acts on the running task through that same future.
 */
package com.smaato.sdk.net;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

final class RealCall implements Call, Callable {
    private final HttpClient client;
    private final Request request;
    //nullable
    private volatile Future<?> future;

    RealCall(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @NonNull
    private static IOException toIOException(@NonNull Throwable e) {
        // Returns the first IOException found along the cause chain. Otherwise it returns a new
        // IOException whose cause is e's cause, or e itself when e has no cause.
        Throwable current = e;
        while (current != null) {
            if (current instanceof IOException) {
                return (IOException) current;
            }
            current = current.getCause();
        }
        return new IOException(e.getCause() != null ? e.getCause() : e);
    }

    @NonNull
    private Response getResponseWithInterceptorChain() throws Exception {
        // Copies the client's list, so appending the network interceptor leaves the client's list
        // unchanged.
        @NonNull final List<Interceptor> interceptors = new ArrayList<>(client.interceptors());
        // Appended last, so it runs after every client interceptor.
        interceptors.add(NetworkInterceptor.INSTANCE);
        InterceptorChain chain = InterceptorChain.builder()
                .setReadTimeoutMillis(client.readTimeoutMillis())
                .setConnectTimeoutMillis(client.connectTimeoutMillis())
                .setInterceptors(interceptors)
                .setRequest(request)
                .setCall(this)
                .build();
        return chain.proceed(request);
    }

    @Override
    public final void enqueue(@NonNull Callback callback) {
        if (callback == null) {
            throw new NullPointerException("'callback' specified as non-null is null");
        }
        // Checked again inside the lock so two racing threads cannot both submit; the thread that
        // loses falls through to the exception.
        if (future == null) {
            synchronized (this) {
                if (future == null) {
                    future = client.executor().submit(() -> {
                        // try-with-resources closes the response once onResponse returns, so the
                        // callback must finish using it before returning.
                        try (Response response = getResponseWithInterceptorChain()) {
                            callback.onResponse(this, response);
                        } catch (Exception e) {
                            // Any failure, including an exception thrown by onResponse itself, is
                            // reported through onFailure as an IOException.
                            callback.onFailure(this, toIOException(e));
                        }
                    });
                    return;
                }
            }
        }
        throw new IllegalStateException("Already enqueued");
    }

    @Override
    public final void cancel() {
        // Does nothing before the call is started; passing true lets a running task be
        // interrupted.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
        }
    }

    @NonNull
    @Override
    public final Request request() {
        return request;
    }

    @NonNull
    @Override
    public final Response execute() throws IOException {
        if (future == null) {
            synchronized (this) {
                if (future == null) {
                    // Submits this object as the Callable, so call() runs the chain on an executor
                    // thread while this thread waits.
                    future = client.executor().submit(this);
                    try {
                        // Blocks while holding the lock; a failure wrapped by the future is
                        // unwrapped by toIOException to the first IOException in its cause chain.
                        return (Response) future.get();
                    } catch (Exception e) {
                        throw toIOException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("Already executed");
    }

    @NonNull
    @Override
    public final Response call() throws Exception {
        return getResponseWithInterceptorChain();
    }
}
