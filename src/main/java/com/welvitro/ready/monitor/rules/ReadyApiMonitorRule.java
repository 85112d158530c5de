package com.welvitro.ready.monitor.rules;

/**
 * A condition that the monitor checks every second. While it is conformed, its message is shown
 * and posted; it is written to the log once each time the condition starts to hold.
 */
public abstract class ReadyApiMonitorRule {

    public enum NotificationType {
        INFO, WARNING, ERROR
    }

    /**
     * Reset only when a check finds the condition false, so the next period is logged again.
     */
    private boolean writtenToLog = false;

    /**
     * Checks the condition now.
     */
    protected abstract boolean check();

    public abstract String getMessage();

    public abstract NotificationType getNotificationType();

    public boolean isConformed() {
        boolean conformed = check();
        if (!conformed) {
            writtenToLog = false;
        }
        return conformed;
    }

    /**
     * True once for each period in which the condition holds.
     */
    public boolean needsWriteToLog() {
        // With no false check in between, a rule that keeps holding is logged only once.
        if (writtenToLog) {
            return false;
        }
        writtenToLog = true;
        return true;
    }
}
