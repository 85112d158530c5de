package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A Groovy editor of the script of its model: each edit is written to the model. The toolbar
 * runs the script, where the model can, and opens the help page.
 */
public class GroovyEditorComponent extends JPanel {
    private final AbstractGroovyEditorModel model;
    private final GroovyEditor editor = new GroovyEditor();
    private final DocumentListener documentListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            updateScript();
        }

        public void removeUpdate(DocumentEvent e) {
            updateScript();
        }

        public void changedUpdate(DocumentEvent e) {
            updateScript();
        }
    };

    public GroovyEditorComponent(AbstractGroovyEditorModel model, String helpUrl) {
        super(new BorderLayout());
        this.model = model;
        String script = model.getScript();
        // A null script shows as empty text.
        editor.getEditArea().setText(script == null ? "" : script);
        // Puts the caret at the start, so the editor opens at the top of the script.
        editor.getEditArea().setCaretPosition(0);
        // The listener is added after setText, so loading the script does not write it back to the
        // model.
        editor.getEditArea().getDocument().addDocumentListener(documentListener);
        StringBuilder variables = new StringBuilder();
        for (Map.Entry<String, String> keyword : model.getKeywordTypes().entrySet()) {
            // Gives e.g. "Variables: log (Logger), context (Context)"; entries follow the map's
            // iteration order.
            variables.append(variables.length() == 0 ? "Variables: " : ", ").append(keyword.getKey()).append(" (")
                    .append(keyword.getValue()).append(')');
        }
        // With no keywords there is no tooltip at all.
        editor.getEditArea().setToolTipText(variables.length() == 0 ? null : variables.toString());

        JXToolBar toolbar = UISupport.createSmallToolbar();
        if (model.getRunAction() != null) {
            toolbar.add(UISupport.createToolbarButton(model.getRunAction()));
        }
        // The glue pushes the help button to the right end of the toolbar.
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
        add(toolbar, BorderLayout.NORTH);
        add(editor, BorderLayout.CENTER);
    }

    private void updateScript() {
        // Every single edit writes the whole text to the model.
        model.setScript(editor.getEditArea().getText());
    }

    public GroovyEditor getEditor() {
        return editor;
    }

    /**
     * After this, edits no longer reach the model.
     */
    public void release() {
        editor.getEditArea().getDocument().removeDocumentListener(documentListener);
    }
}
