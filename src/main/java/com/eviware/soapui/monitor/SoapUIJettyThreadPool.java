/*
 * Adapts Jetty's ThreadPool interface onto the shared pool from ThreadPools, so Jetty jobs run on
 * that pool instead of on threads of its own. Every job is handed straight to the shared pool and
 * dispatch always reports acceptance. Idle count is fixed at 0 and the pool never reports being
 * low on threads.
 */
package com.eviware.soapui.monitor;

import com.welvitro.ready.core.ThreadPools;

import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.thread.ThreadPool;

public final class SoapUIJettyThreadPool implements ThreadPool {
    public void execute(Runnable job) {
        dispatch(job);
    }

    public boolean dispatch(Runnable job) {
        ThreadPools.getThreadPool().execute(job);
        return true;
    }

    public int getIdleThreads() {
        return 0;
    }

    public int getThreads() {
        return ThreadPools.getThreadPool().getActiveCount();
    }

    public boolean isLowOnThreads() {
        return false;
    }

    /**
     * Waits at most 30 seconds for the shared pool to terminate and ignores whether it did.
     */
    public void join() throws InterruptedException {
        ThreadPools.getThreadPool().awaitTermination(30, TimeUnit.SECONDS);
    }
}
