package com.welvitro.functional.actions.toolbar.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a test of the model item of the id stopped.
 */
public class TestModelItemStoppedMessage implements ReadyApiMessage {
    private final String modelItemId;

    public TestModelItemStoppedMessage(String modelItemId) {
        this.modelItemId = modelItemId;
    }

    /**
     * The id given to the constructor, of the model item whose test stopped.
     */
    public String getModuleItemId() {
        return modelItemId;
    }
}
