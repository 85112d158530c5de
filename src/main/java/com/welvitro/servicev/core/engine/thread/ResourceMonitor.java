package com.welvitro.servicev.core.engine.thread;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * While the virt server runs, warns every ten seconds in which its thread pool is low on threads.
 */
public class ResourceMonitor extends AbstractLifeCycle {
    private static final Logger log = LoggerFactory.getLogger(ResourceMonitor.class);
    private final Server server;
    private Timer timer;

    public ResourceMonitor(Server server) {
        this.server = server;
    }

    @Override
    protected void doStart() {
        // A daemon timer, so it never keeps the JVM alive on its own.
        timer = new Timer("virt-resource-monitor", true);
        // The first check comes 10 seconds after start, then one every 10 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (server.getThreadPool().isLowOnThreads()) {
                    log.warn("The virtual service server is low on threads");
                }
            }
        }, 10000, 10000);
    }

    @Override
    protected void doStop() {
        // A cancelled timer cannot be reused, but doStart makes a new one, so the monitor can be
        // started again.
        timer.cancel();
    }
}
