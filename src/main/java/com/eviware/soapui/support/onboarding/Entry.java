package com.eviware.soapui.support.onboarding;

import java.awt.Component;

/**
 * A component that a tutorial step points at, registered in {@link EntryRegistry} under its id.
 */
public abstract class Entry {
    private final String id;
    private final Component component;

    /**
     * The id is the key the entry is looked up by; component is what the step points at.
     */
    protected Entry(String id, Component component) {
        this.id = id;
        this.component = component;
    }

    public String getId() {
        return id;
    }

    public Component getComponent() {
        return component;
    }
}
