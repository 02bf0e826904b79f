package com.fenralia.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the analytics SDKs' calls one after another, off the main thread. */
public class SdkRun {
    /**
     * A single thread runs tasks one at a time, in the order they were added.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addTask(Runnable task) {
        executor.execute(task);
    }
}
