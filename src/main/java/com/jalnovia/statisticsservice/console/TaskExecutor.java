package com.jalnovia.statisticsservice.console;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs page tasks and event tasks each on its own background thread, one task at a time in the
 * order they were given, so a save and a later upload of the same queue never overlap.
 */
public final class TaskExecutor {

    private static final ExecutorService pageExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService eventExecutor = Executors.newSingleThreadExecutor();

    public static void executePageTask(SafeTask task) {
        pageExecutor.execute(task);
    }

    public static void executeEventTask(SafeTask task) {
        eventExecutor.execute(task);
    }
}
