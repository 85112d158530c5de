package com.eviware.soapui.support.editor;

import javax.swing.JComponent;

/**
 * One view of an editor.
 */
public interface EditorView<T extends Editor> {

    /**
     * The title of the view's tab.
     */
    String getTitle();

    JComponent getComponent();

    /**
     * Lets go of what the view listens to, when its editor closes.
     */
    default void release() {
    }
}
