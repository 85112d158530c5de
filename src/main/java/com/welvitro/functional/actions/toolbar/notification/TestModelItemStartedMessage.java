package com.welvitro.functional.actions.toolbar.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * A test model item (by id) was started from its editor.
 */
public class TestModelItemStartedMessage implements ReadyApiMessage {
    private final String modelItemId;

    public TestModelItemStartedMessage(String modelItemId) {
        this.modelItemId = modelItemId;
    }

    public String getModelItemId() {
        return modelItemId;
    }
}
