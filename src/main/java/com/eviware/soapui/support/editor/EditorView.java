package com.eviware.soapui.support.editor;

import javax.swing.JComponent;

/**
 * One view of an editor.
 */
public interface EditorView<T extends Editor> {

    String getTitle();

    JComponent getComponent();
}
