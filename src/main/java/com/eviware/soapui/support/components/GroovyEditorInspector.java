package com.eviware.soapui.support.components;

/**
 * An inspector section that shows a Groovy editor.
 */
public class GroovyEditorInspector extends JComponentInspector<GroovyEditorComponent> {

    public GroovyEditorInspector(GroovyEditorComponent component, String title, String description) {
        // This section is always enabled.
        super(component, title, description, true);
    }

    @Override
    public void release() {
        // Detaches the editor from its model; JInspectorPanel.release reaches this call.
        getComponent().release();
    }
}
