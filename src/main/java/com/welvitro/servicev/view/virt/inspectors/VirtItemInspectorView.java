package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The inspector of a virt: its details, assertion results and data sources.
 */
public class VirtItemInspectorView extends JPanel implements SvpInspectorPanel {
    private final VirtItem virtItem;

    public VirtItemInspectorView(ServiceVInspectorFactory inspectorFactory, SvpModuleGui svpModuleGui, VirtItem virtItem) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Details", inspectorFactory.createVirtDetailsInspector(virtItem));
        tabs.addTab("Data Sources", inspectorFactory.createVirtDataSourceInspector(virtItem));
        add(tabs, BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        return virtItem instanceof ModelItem ? (ModelItem) virtItem : null;
    }

    @Override
    public void release() {
    }
}
