/*
 * Hands tasks to one shared worker thread, so they run one after another in the order they were
 * submitted.
 */
package com.rd.xpkuisdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs media queries off the UI thread, one at a time. */
public class BackgroundRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
