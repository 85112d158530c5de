package com.welvitro.ready.monitor.rules;

import com.eviware.soapui.support.MessageSupport;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

/**
 * Holds while the system load average per processor is at or above the given load; never where
 * the system gives no load average.
 */
public class HighCpuLoadMonitorRule extends ReadyApiMonitorRule {

    private static final MessageSupport messages = MessageSupport.getMessages(HighCpuLoadMonitorRule.class);

    private final double loadPerProcessor;

    public HighCpuLoadMonitorRule(double loadPerProcessor) {
        this.loadPerProcessor = loadPerProcessor;
    }

    private static double currentLoadPerProcessor() {
        OperatingSystemMXBean system = ManagementFactory.getOperatingSystemMXBean();
        // The load average is negative where the system gives none, so the quotient is too; e.g.
        // 3.6 on 4 processors gives 0.9.
        return system.getSystemLoadAverage() / system.getAvailableProcessors();
    }

    @Override
    protected boolean check() {
        double load = currentLoadPerProcessor();
        // Without the sign check, a threshold of zero or below would hold where no load average
        // exists.
        return load >= 0 && load >= loadPerProcessor;
    }

    @Override
    public String getMessage() {
        // Read again here, so it can differ from the value the check saw; 0.9 is shown as 90.
        return messages.get("HighCpuLoadMonitorRule.Message", Math.round(currentLoadPerProcessor() * 100));
    }

    @Override
    public NotificationType getNotificationType() {
        return NotificationType.WARNING;
    }
}
