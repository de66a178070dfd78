// Stand-in for React Native's bolts Task, over a CompletableFuture: g() runs a continuation after
// success (a failure passes through), b() runs it whatever the outcome.
package k4;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class g {
    public interface Continuation {
        Object then(g task);
    }

    public final CompletableFuture<Object> future;

    public g(CompletableFuture<Object> future) {
        this.future = future;
    }

    public static g forResult(Object result) {
        return new g(CompletableFuture.completedFuture(result));
    }

    public Throwable getError() {
        return future.handle((result, error) -> error instanceof CompletionException ? error.getCause() : error).getNow(null);
    }

    public g g(Object continuation, Object executor) {
        return new g(future.thenApplyAsync(result -> ((Continuation) continuation).then(this), (Executor) executor));
    }

    public g b(Object continuation, Object executor) {
        return new g(future.handleAsync((result, error) -> ((Continuation) continuation).then(this), (Executor) executor));
    }
}
