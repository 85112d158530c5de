package com.eviware.soapui.support.editor.views.xml;

import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JComponent;

/**
 * The view shown in place of one that needs a licence that is not present.
 */
public class UnlicensedEditorView<T> implements EditorView<T> {
    private final String title;
    private final XmlEditor<T> editor;

    public UnlicensedEditorView(String title, XmlEditor<T> editor) {
        this.title = title;
        this.editor = editor;
    }

    public String getTitle() {
        return title;
    }

    public JComponent getComponent() {
        return GlobalStyles.createEmptyMessage("This view needs a licence");
    }
}
