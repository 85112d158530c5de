package com.welvitro.servicev.view.virt.inspectors.jdbc;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponseView;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The result of a JDBC virt response as XML, which the user edits.
 */
public class JdbcResponseInspector extends JPanel implements SvpInspectorPanel {
    private final JdbcMockResponseView response;

    public JdbcResponseInspector(JdbcMockResponseView response, boolean displayAsXml) {
        super(new BorderLayout());
        this.response = response;
        JTextArea content = new JTextArea(response.getResponseContent());
        // Every edit writes the whole text back to the response, so the response always matches
        // the text area.
        content.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                response.setResponseContent(content.getText());
            }
        });
        add(new JScrollPane(content), BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        // The response must also be a ModelItem, or this cast throws ClassCastException.
        return (ModelItem) response;
    }

    @Override
    public void release() {
    }
}
