package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the HAR logs switch between pretty-printed and compact JSON.
 */
public class UsePrettyPrintUpdatedMessage implements ReadyApiMessage {
    private final boolean usingPrettyPrint;

    public UsePrettyPrintUpdatedMessage(boolean usingPrettyPrint) {
        this.usingPrettyPrint = usingPrettyPrint;
    }

    /**
     * True means pretty-printed JSON; unlike the other flags, this accessor has no "is" prefix.
     */
    public boolean usingPrettyPrint() {
        return usingPrettyPrint;
    }
}
