package com.eviware.soapui.support.editor;

import javax.swing.JComponent;

/**
 * One view of an editor's document.
 */
public interface EditorView<T> {

    String getTitle();

    JComponent getComponent();
}
