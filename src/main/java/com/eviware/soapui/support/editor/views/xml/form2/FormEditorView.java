package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The "Form" view of a request: a labelled field for each field of its model; Enter in a field
 * runs the model's default action.
 */
public class FormEditorView implements EditorView<ModelItemXmlEditor<?, ?>> {
    private final FormEditorModel editorModel;
    private final JPanel fields = new JPanel(new BorderLayout());
    /**
     * This scroll pane is the component handed out and is never replaced. rebuildEditor swaps only
     * the rows inside it, so holders of the component see the current form.
     */
    private final JScrollPane component = new JScrollPane(fields);
    private AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument;

    public FormEditorView(FormEditorModel editorModel) {
        this.editorModel = editorModel;
        rebuildEditor();
    }

    @Override
    public String getTitle() {
        return "Form";
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    public FormEditorModel getEditorModel() {
        return editorModel;
    }

    public void setRequestDocument(AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument) {
        this.requestDocument = requestDocument;
    }

    public AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument getRequestDocument() {
        return requestDocument;
    }

    /**
     * Makes the fields anew from the model.
     */
    public void rebuildEditor() {
        // The grid has two columns, label then field. With zero rows it grows one row per field.
        JPanel rows = new JPanel(new GridLayout(0, 2, 4, 4));
        for (String name : editorModel.getFieldNames()) {
            JTextField field = new JTextField(editorModel.getFieldValue(name));
            field.setName(name);
            // Enter stores the text before the default action runs, so the action sees the value
            // just typed.
            field.addActionListener(event -> {
                editorModel.setFieldValue(name, field.getText());
                if (editorModel.getDefaultAction() != null) {
                    editorModel.getDefaultAction().actionPerformed(event);
                }
            });
            // Leaving a field also stores its text, so edits count without Enter.
            field.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    editorModel.setFieldValue(name, field.getText());
                }
            });
            rows.add(new JLabel(name));
            rows.add(field);
        }
        // The old rows go only after the new ones are built. Changing a shown container needs
        // revalidate and repaint.
        fields.removeAll();
        // NORTH keeps the rows at their preferred height instead of stretching them over the view.
        fields.add(rows, BorderLayout.NORTH);
        fields.revalidate();
        fields.repaint();
    }
}
