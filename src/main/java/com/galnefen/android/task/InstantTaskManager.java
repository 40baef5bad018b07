package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Work that must start at once (timers, loops, startup parsing): each task gets a thread of its own
 * from a cached pool and never waits behind another.
 */
public class InstantTaskManager {

    private static final InstantTaskManager INSTANCE = new InstantTaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "InstantTask");
            t.setDaemon(true);
            return t;
        }
    });

    private InstantTaskManager() {
    }

    public static InstantTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
