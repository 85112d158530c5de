package com.welvitro.ready.core;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The program's shared pool for background work; its threads do not keep the program alive.
 */
public class ThreadPools {
    private static final AtomicInteger threadNumber = new AtomicInteger();
    /**
     * No task is queued: each submit goes to an idle thread or starts a new one, with no upper
     * bound on threads. Threads idle for 60 seconds end.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "ReadyAPI pool " + threadNumber.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });

    public static ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
