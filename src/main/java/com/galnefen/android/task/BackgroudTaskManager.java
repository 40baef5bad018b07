package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work (database writes, file copies, reports) queued on one worker thread, so tasks
 * run one after another in the order they were handed in.
 */
public class BackgroudTaskManager {

    private static final BackgroudTaskManager INSTANCE = new BackgroudTaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BackgroudTask");
            t.setDaemon(true);
            return t;
        }
    });

    private BackgroudTaskManager() {
    }

    public static BackgroudTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
