package com.eviware.soapui.ui;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a view component of the module screens (such as "Navigator") is switched on or off
 * in the View menu.
 */
public class ToggleViewItemMessage implements ReadyApiMessage {
    private final String name;
    private final boolean selected;

    public ToggleViewItemMessage(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
