package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.virt.VirtAssertionsInspector;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The inspector of a virt: its details, its assertions (licensed), their results and its data
 * sources.
 */
public class VirtItemInspectorView extends JPanel implements SvpInspectorPanel {
    private final VirtItem virtItem;
    private VirtAssertionsInspector assertionsInspector;
    private final VirtAssertionResultsInspector assertionResults;
    private final VirtDataSourceInspector dataSources;

    public VirtItemInspectorView(ServiceVInspectorFactory inspectorFactory, SvpModuleGui svpModuleGui, VirtItem virtItem) {
        super(new BorderLayout());
        this.virtItem = virtItem;
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Details", inspectorFactory.createVirtDetailsInspector(virtItem));
        // Only local virts get the assertions tab. For other virts assertionsInspector stays null,
        // which release checks.
        if (virtItem instanceof LocalVirtItem) {
            VirtAssertionsInspector assertions = inspectorFactory.createVirtAssertionsInspector((VirtAssertable) ((LocalVirtItem) virtItem).getMockService());
            assertionsInspector = assertions;
            tabs.addTab(assertions.getTitle(), InspectorTabs.licensedComponent(assertions, "Assertions", assertions::getComponent));
            // The index is taken right after the tab is added. Tabs added later come after it, so
            // the listener always renames this tab.
            int tab = tabs.getTabCount() - 1;
            // the inspector names its component after its title, which counts the assertions
            assertions.getComponent().addPropertyChangeListener("name", e -> tabs.setTitleAt(tab, assertions.getTitle()));
        }
        // Every virt, local or not, gets the assertion results and data sources tabs.
        assertionResults = inspectorFactory.createVirtAssertionResultsInspector(virtItem);
        tabs.addTab("Assertion Results", InspectorTabs.licensedComponent(assertionResults, "Assertion Results", () -> assertionResults));
        dataSources = inspectorFactory.createVirtDataSourceInspector(virtItem);
        tabs.addTab("Data Sources", dataSources);
        add(tabs, BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        // A local virt's model item is its mock service. Other virts have none.
        return virtItem instanceof LocalVirtItem ? ((LocalVirtItem) virtItem).getMockService() : null;
    }

    @Override
    public void release() {
        // This is null when the virt is not local.
        if (assertionsInspector != null) {
            assertionsInspector.release();
        }
        assertionResults.release();
        dataSources.release();
    }
}
