package com.welvitro.functional.actions.toolbar.notification;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * A test model item (by id) was stopped from its editor.
 */
public class TestModelItemStoppedMessage implements ReadyApiMessage {
    private final String modelItemId;

    public TestModelItemStoppedMessage(String modelItemId) {
        this.modelItemId = modelItemId;
    }

    public String getModelItemId() {
        return modelItemId;
    }
}
