package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when HAR logging of HTTP virtual services is switched on or off.
 */
public class IsHarLoggingUpdatedMessage implements ReadyApiMessage {
    private final boolean harLogging;

    /**
     * True when HAR logging is now on, false when it is now off.
     */
    public IsHarLoggingUpdatedMessage(boolean harLogging) {
        this.harLogging = harLogging;
    }

    public boolean isHarLogging() {
        return harLogging;
    }
}
