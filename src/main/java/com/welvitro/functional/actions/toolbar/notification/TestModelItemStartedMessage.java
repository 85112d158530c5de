package com.welvitro.functional.actions.toolbar.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a test of the model item of the id started.
 */
public class TestModelItemStartedMessage implements ReadyApiMessage {
    private final String modelItemId;

    public TestModelItemStartedMessage(String modelItemId) {
        this.modelItemId = modelItemId;
    }

    /**
     * The id given to the constructor, of the model item whose test started.
     */
    public String getModuleItemId() {
        return modelItemId;
    }
}
