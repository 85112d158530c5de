package com.eviware.soapui.support.editor.inspectors;

import javax.swing.JComponent;

/**
 * An inspector of a message editor: a titled tab beside the editor's views that shows one
 * component.
 */
public abstract class AbstractXmlInspector {
    private final String title;
    private final String description;
    /**
     * Fixed at construction.
     */
    private final boolean enabled;
    /**
     * The id the inspector is known by, apart from its title.
     */
    private final String inspectorId;

    protected AbstractXmlInspector(String title, String description, boolean enabled, String inspectorId) {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.inspectorId = inspectorId;
    }

    /**
     * The one component shown in the inspector's tab, made by each subclass.
     */
    public abstract JComponent getComponent();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    /**
     * Lets go of what the inspector listens to, when its editor closes.
     */
    public void release() {
    }
}
