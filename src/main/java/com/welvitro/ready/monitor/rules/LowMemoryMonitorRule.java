package com.welvitro.ready.monitor.rules;

import com.eviware.soapui.support.MessageSupport;

/**
 * Holds while the used heap is above the given share of the largest heap the program may take.
 */
public class LowMemoryMonitorRule extends ReadyApiMonitorRule {

    private static final MessageSupport messages = MessageSupport.getMessages(LowMemoryMonitorRule.class);
    private static final long MEGABYTE = 1024 * 1024;

    private final double usedShare;

    public LowMemoryMonitorRule(double usedShare) {
        this.usedShare = usedShare;
    }

    @Override
    protected boolean check() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free; e.g. with a 1000 MB maximum and share 0.9 it holds from
        // 900 MB used.
        return runtime.totalMemory() - runtime.freeMemory() >= usedShare * runtime.maxMemory();
    }

    @Override
    public String getMessage() {
        Runtime runtime = Runtime.getRuntime();
        // Free counts the heap not yet taken from the system plus the free part of what is.
        long free = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        return messages.get("LowMemoryMonitorRule.Message", free / MEGABYTE, runtime.maxMemory() / MEGABYTE);
    }

    @Override
    public NotificationType getNotificationType() {
        return NotificationType.WARNING;
    }
}
