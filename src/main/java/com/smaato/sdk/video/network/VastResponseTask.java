/*
 * Downloads a VAST response on the given executor and passes the raw bytes, paired with the
 * connection's content encoding, to a consumer from the factory that is bound to this task and the
 * listener. The constructor builds the task's runnable with NetworkTask.createRunnable and
 * supplies a step that turns the open connection into a BodyEncodingPair. The listener eventually
 * receives a ParseResult<VastTree> or a NetworkClient.Error.
 */
package com.smaato.sdk.video.network;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.network.execution.TaskStepResult;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;

final class VastResponseTask extends NetworkTask<BodyEncodingPair> {
    VastResponseTask(NetworkActions networkActions, NetworkRequest request, VastParsingConsumerFactory mergingConsumerFactory, ExecutorService executorService, SomaApiContext somaApiContext, Task.Listener<ParseResult<VastTree>, NetworkClient.Error> responseListener) {
        super(executorService, task -> NetworkTask.createRunnable(task, networkActions, request, somaApiContext, connection -> {
            // Only HTTP 200 counts as success; any other code, even another 2xx such as 204,
            // becomes an error step carrying a bare IOException.
            if (connection.getResponseCode() == 200) {
                // try-with-resources closes the connection's input stream once the body is read,
                // even when reading throws.
                try (final InputStream inputStream = connection.getInputStream()) {
                    return TaskStepResult.success(new BodyEncodingPair(readAllBytes(inputStream), connection.getContentEncoding()));
                }
            } else {
                return TaskStepResult.error(new IOException());
            }
        }, mergingConsumerFactory.newVastResponseConsumer(task, responseListener)));
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks until read returns -1; for example,
     * a 10000-byte body takes reads of 4096, 4096 and 1808 bytes. An empty stream yields a
     * zero-length array, and closing the buffered wrapper also closes the wrapped stream.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        try (InputStream loadedIn = new BufferedInputStream(inputStream);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            int nRead;
            byte[] data = new byte[4096];
            while ((nRead = loadedIn.read(data)) != -1) {
                // Writes only nRead bytes, since the last chunk is usually shorter than the
                // buffer.
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        }
    }
}
