/*
 * Walks a request through an ordered list of interceptors, one step per proceed call. Each call
 * builds a fresh chain carrying the same timeouts, interceptor list and Call but the next index
 * and the given request. It hands that chain to the interceptor at the current index, which can
 * call proceed on it to pass the request on. The last interceptor in the list must produce a
 * response without proceeding, since a chain past the end throws.
 */
package com.smaato.sdk.net;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.util.List;

@AutoValue.CopyAnnotations
@AutoValue
abstract class InterceptorChain implements Interceptor.Chain {

    static Builder builder() {
        // Every chain starts at the first interceptor.
        return new AutoValue_InterceptorChain.Builder().setIndex(0);
    }

    abstract int index();

    abstract List<Interceptor> interceptors();

    @NonNull
    @Override
    public Response proceed(@NonNull Request request) throws IOException {
        if (request == null) {
            throw new NullPointerException("'request' specified as non-null is null");
        }
        // With three interceptors, indices 0 to 2 run them; a proceed on the chain at index 3
        // means the last interceptor tried to go further.
        if (index() >= interceptors().size()) {
            throw new IndexOutOfBoundsException("index = " + index() + ", interceptors = " + interceptors().size());
        }
        InterceptorChain next = InterceptorChain.builder()
                .setReadTimeoutMillis(readTimeoutMillis())
                .setConnectTimeoutMillis(connectTimeoutMillis())
                .setInterceptors(interceptors())
                .setIndex(index() + 1)
                .setRequest(request)
                .setCall(call())
                .build();
        Interceptor interceptor = interceptors().get(index());
        Response response = interceptor.intercept(next);
        // Null responses and null bodies become IOException here, so callers further up the chain
        // never receive them.
        if (response == null) {
            throw new IOException("interceptor " + interceptor + " returned null");
        }
        if (response.body() == null) {
            throw new IOException("interceptor " + interceptor + " returned response with null body");
        }
        return response;
    }

    @AutoValue.Builder
    abstract static class Builder {
        abstract Builder setRequest(Request request);

        abstract Builder setReadTimeoutMillis(long millis);

        abstract Builder setConnectTimeoutMillis(long millis);

        abstract Builder setCall(Call call);

        abstract Builder setInterceptors(List<Interceptor> interceptors);

        abstract Builder setIndex(int index);

        abstract InterceptorChain build();
    }
}
