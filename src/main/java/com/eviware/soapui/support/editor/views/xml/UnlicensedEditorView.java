package com.eviware.soapui.support.editor.views.xml;

import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The view shown instead of a licensed one: it only says that a licence is needed.
 */
public class UnlicensedEditorView implements EditorView<XmlEditor> {
    private final String title;
    private final XmlEditor editor;

    public UnlicensedEditorView(String title, XmlEditor editor) {
        this.title = title;
        this.editor = editor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public JComponent getComponent() {
        // A new label is made on each call. It does not show the title.
        return new JLabel("A licence is needed for this view", SwingConstants.CENTER);
    }
}
