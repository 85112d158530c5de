package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.swing.SwingUtilities;

/**
 * Makes a form view's fields anew when the properties that it shows change.
 */
public class FormViewRebuilder implements TestPropertyListener {
    private final FormEditorView view;

    public FormViewRebuilder(FormEditorView view) {
        this.view = view;
    }

    private void rebuild() {
        // The listener may be called off the event thread, so the rebuild runs later on it. Each
        // change queues its own rebuild.
        SwingUtilities.invokeLater(view::rebuildEditor);
    }

    public void propertyAdded(String name) {
        rebuild();
    }

    public void propertyRemoved(String name) {
        rebuild();
    }

    public void propertyRenamed(String oldName, String newName) {
        rebuild();
    }

    public void propertyValueChanged(String name, String oldValue, String newValue) {
        rebuild();
    }

    public void propertyMoved(String name, int oldIndex, int newIndex) {
        rebuild();
    }
}
