package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The content of a JMS virt response, over the response inspectors that its editor gets.
 */
public class JmsResponseInspector extends JPanel implements SvpInspectorPanel, Editor {
    private final JmsMockResponse response;
    private final InspectorTabs inspectorTabs;

    public JmsResponseInspector(JmsMockResponse response) {
        super(new BorderLayout());
        this.response = response;
        inspectorTabs = new InspectorTabs(InspectorRegistry.getInstance().createResponseInspectors(this, response));
        JTextArea content = new JTextArea(response.getResponseContent());
        content.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                response.setResponseContent(content.getText());
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(content), inspectorTabs);
        split.setResizeWeight(0.6);
        add(split, BorderLayout.CENTER);
    }

    public InspectorTabs getInspectorTabs() {
        return inspectorTabs;
    }

    @Override
    public ModelItem getModelItem() {
        return response;
    }

    @Override
    public void release() {
        inspectorTabs.release();
    }
}
