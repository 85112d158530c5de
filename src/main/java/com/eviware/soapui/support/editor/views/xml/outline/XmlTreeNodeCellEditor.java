package com.eviware.soapui.support.editor.views.xml.outline;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits the text of a message node's cell.
 */
public class XmlTreeNodeCellEditor extends DefaultCellEditor {

    public XmlTreeNodeCellEditor() {
        super(new JTextField());
    }

    public void release() {
        // Any edit in progress is dropped, not committed.
        cancelCellEditing();
    }
}
