package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * The "XML" view of an editor: the text of the editor's document in a syntax-coloured area; what
 * is typed goes into the document, and a new text of the document replaces the area's until the
 * view is released. The UI is built when the view is first shown.
 */
public class XmlSourceEditorView<T extends ModelItem> implements XmlEditorView, DocumentListener {
    private final XmlEditor<?> editor;
    private final T modelItem;
    private RSyntaxTextArea inputArea;
    private JPanel panel;
    /**
     * Set while text flows one way, so the listener on the other side does not echo it back.
     */
    private boolean updating;
    /**
     * Once set, document changes no longer replace the area's text; typing still reaches the
     * document.
     */
    private boolean released;

    public XmlSourceEditorView(XmlEditor<?> xmlEditor, T modelItem) {
        this.editor = xmlEditor;
        this.modelItem = modelItem;
    }

    @Override
    public String getTitle() {
        return "XML";
    }

    public T getModelItem() {
        return modelItem;
    }

    public XmlDocument getDocument() {
        return editor.getDocument();
    }

    public RSyntaxTextArea getInputArea() {
        return inputArea;
    }

    @Override
    public JComponent getComponent() {
        // Built once, on first call; getInputArea() is null until then.
        if (panel == null) {
            buildUI();
        }
        return panel;
    }

    protected void buildUI() {
        inputArea = new RSyntaxTextArea(20, 60);
        inputArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_XML);
        inputArea.setCodeFoldingEnabled(true);
        panel = new JPanel(new BorderLayout());
        panel.add(new RTextScrollPane(inputArea), BorderLayout.CENTER);
        XmlDocument document = getDocument();
        if (document != null) {
            // Set before this view listens to the area, so loading the text is not written back to
            // the document.
            setText(document.getXml());
            document.addDocumentListener(this::documentChanged);
        }
        inputArea.getDocument().addDocumentListener(this);
        addPropertyExpansionPopup();
    }

    /**
     * Adds the property expansion items to the input area's popup; this view adds none.
     */
    protected void addPropertyExpansionPopup() {
    }

    private void setText(String xml) {
        updating = true;
        try {
            // A null document text shows as an empty area.
            inputArea.setText(xml == null ? "" : xml);
            // The caret goes to the start so a new text is shown from its top.
            inputArea.setCaretPosition(0);
        } finally {
            updating = false;
        }
    }

    private void documentChanged() {
        if (!updating && !released) {
            // Swing components may only be changed on the event dispatch thread, so changes from
            // other threads are queued there.
            if (SwingUtilities.isEventDispatchThread()) {
                setText(getDocument().getXml());
            } else {
                SwingUtilities.invokeLater(() -> setText(getDocument().getXml()));
            }
        }
    }

    private void updateDocument() {
        XmlDocument document = getDocument();
        // With no document, typed text stays only in the area.
        if (!updating && document != null) {
            updating = true;
            try {
                // The whole text is written on every insert, remove or change event, so once per
                // keystroke.
                document.setXml(inputArea.getText());
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateDocument();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateDocument();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateDocument();
    }

    @Override
    public void release() {
        // Listeners stay registered; the flag only stops document changes from replacing the text.
        released = true;
    }
}
