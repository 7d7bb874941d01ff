/*
 * Helpers that keep a thread's interrupt status intact when it blocks: a sleep that restores the
 * flag, and an executor shutdown with a bounded wait.
 */
package net.ralteria.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ThreadUtils {

    /**
     * Upper bound on the orderly wait. Tasks still running after 60 seconds get shutdownNow.
     */
    private static final long TERMINATION_TIMEOUT_SECONDS = 60;

    /**
     * Sleeps, and returns early with the interrupt flag set again when interrupted.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Shuts the executor down and waits for its tasks; stops them when they take too long.
     */
    public static void awaitTerminationAfterShutdown(ExecutorService executor) {
        executor.shutdown();
        try {
            // A false result means tasks were still running at the deadline.
            if (!executor.awaitTermination(TERMINATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            Timber.w(e, "Interrupted while waiting for tasks");
            executor.shutdownNow();
            // shutdownNow runs first, then the flag is restored so callers up the stack still see
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
