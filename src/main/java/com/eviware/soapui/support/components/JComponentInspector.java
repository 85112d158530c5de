package com.eviware.soapui.support.components;

import javax.swing.JComponent;

/**
 * A titled section of an inspector that shows one component.
 */
public class JComponentInspector<T extends JComponent> {
    private final T component;
    private final String description;
    private final boolean enabled;
    /**
     * The title is the only field that can change.
     */
    private String title;

    public JComponentInspector(T component, String title, String description, boolean enabled) {
        this.component = component;
        this.title = title;
        this.description = description;
        this.enabled = enabled;
    }

    public T getComponent() {
        return component;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // The component is named only here, not in the constructor. A tab already added keeps its
        // old title.
        component.setName(title);
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing to free by default; subclasses override this.
     */
    public void release() {
    }
}
