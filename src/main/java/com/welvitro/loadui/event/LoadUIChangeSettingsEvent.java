package com.welvitro.loadui.event;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells the load-testing engine of new load-test settings: its thread pool and queue sizes and the
 * folder of the statistics results.
 */
public class LoadUIChangeSettingsEvent implements ReadyApiMessage {
    /**
     * Final fields keep the message unchanged once posted; the constructor takes the values as
     * given, with no range or null check.
     */
    private final int maxThreads;
    private final int maxThreadQueue;
    private final String statisticResultsPath;

    public LoadUIChangeSettingsEvent(int maxThreads, int maxThreadQueue, String statisticResultsPath) {
        this.maxThreads = maxThreads;
        this.maxThreadQueue = maxThreadQueue;
        this.statisticResultsPath = statisticResultsPath;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getMaxThreadQueue() {
        return maxThreadQueue;
    }

    public String getStatisticResultsPath() {
        return statisticResultsPath;
    }
}
