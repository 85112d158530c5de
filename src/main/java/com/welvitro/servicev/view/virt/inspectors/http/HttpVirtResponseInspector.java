package com.welvitro.servicev.view.virt.inspectors.http;

import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The response editor of an HTTP virt: the content of the response, which the user edits, over the
 * response inspectors that its editor gets.
 */
public class HttpVirtResponseInspector extends JPanel implements SvpInspectorPanel, Editor {
    private final AbstractMockResponse<?> response;
    private final InspectorTabs inspectorTabs;

    public HttpVirtResponseInspector(AbstractMockResponse<?> response) {
        super(new BorderLayout());
        this.response = response;
        // The response inspectors get this editor as their owner. release frees them.
        inspectorTabs = new InspectorTabs(InspectorRegistry.getInstance().createResponseInspectors(this, response));
        add(contentOver(inspectorTabs, response.getResponseContent(), response::setResponseContent), BorderLayout.CENTER);
    }

    /**
     * The response content, edited into the given setter, over the inspector tabs; the content takes
     * the larger share of the height.
     */
    public static JSplitPane contentOver(InspectorTabs inspectorTabs, String responseContent, Consumer<String> setResponseContent) {
        JTextArea content = new JTextArea(responseContent);
        content.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            // Every document change, down to a single keystroke, writes the whole text back
            // through the setter.
            @Override
            public void update(Document document) {
                setResponseContent.accept(content.getText());
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(content), inspectorTabs);
        // The content gets 60% of any extra height. If the split grows by 100 px, the content
        // gains 60 and the tabs gain 40.
        split.setResizeWeight(0.6);
        return split;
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
        // This frees the inspectors created in the constructor.
        inspectorTabs.release();
    }
}
