/*
 * Wraps a single-thread executor so that queued tasks run strictly one after another on one
 * background thread. This keeps all database access of a QuoteLoader serialised.
 */
package concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.Utils;

/**
 * Runs tasks one after another, in the order given, on one background thread.
 */
public class TaskQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // A failing task is logged and the queue goes on
    public void enqueue(Runnable task) {
        // Catching here keeps a failing task's exception from reaching the worker thread's
        // uncaught-exception handler, so later tasks still run.
        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception ex) {
                Utils.logException(ex);
            }
        });
    }

    // Tasks already given still run
    public void shutdown() {
        // After this, enqueue throws RejectedExecutionException under the executor's default
        // policy.
        executor.shutdown();
    }
}
