package com.welvitro.ready.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs a block of code on its own thread and gives up waiting for it after a time limit.
 */
public class TimeLimitedCodeBlock {

    /**
     * Throws TimeoutException when the block has not finished in time (the block is then
     * interrupted), or the block's own exception when it failed.
     */
    public static void runWithTimeout(Runnable runnable, long timeout, TimeUnit timeUnit) throws Exception {
        // A new daemon thread for each call, so a block that ignores interruption can't keep the
        // program from exiting.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "time-limited-code-block");
            thread.setDaemon(true);
            return thread;
        });
        Future<?> future = executor.submit(runnable);
        // The executor takes no more work, and its thread ends once the block returns.
        executor.shutdown();
        try {
            future.get(timeout, timeUnit);
        } catch (TimeoutException e) {
            // Interrupts the block; a block that ignores interruption keeps running after the
            // caller has moved on.
            future.cancel(true);
            throw e;
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable cause = e.getCause();
            // Unwraps the block's exception. An Error stays wrapped in ExecutionException.
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
