package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.virt.inspectors.http.HttpVirtResponseInspector;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of a JMS virt response, over the response inspectors that its editor gets.
 */
public class JmsResponseInspector extends JPanel implements SvpInspectorPanel, Editor {
    private final JmsMockResponse response;
    private final InspectorTabs inspectorTabs;

    public JmsResponseInspector(JmsMockResponse response) {
        super(new BorderLayout());
        this.response = response;
        // The tabs are created with this panel as their editor and the response as their item.
        // release() frees them.
        inspectorTabs = new InspectorTabs(InspectorRegistry.getInstance().createResponseInspectors(this, response));
        // The content is passed together with its setter, the pair the content view is built over.
        add(HttpVirtResponseInspector.contentOver(inspectorTabs, response.getResponseContent(), response::setResponseContent),
                BorderLayout.CENTER);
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
