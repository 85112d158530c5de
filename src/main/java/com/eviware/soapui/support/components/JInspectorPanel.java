package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A content component above the inspectors of its item, one tab each.
 */
public class JInspectorPanel extends JPanel {
    private final JTabbedPane inspectorTabs = new JTabbedPane(JTabbedPane.BOTTOM);
    private final List<JComponentInspector<?>> inspectors = new ArrayList<>();

    public JInspectorPanel(JComponent contentComponent) {
        super(new BorderLayout());
        // The content sits above the inspector tabs in a vertical split.
        add(UISupport.createVerticalSplit(contentComponent, inspectorTabs), BorderLayout.CENTER);
    }

    public <T extends JComponentInspector<?>> T addInspector(T inspector) {
        inspectors.add(inspector);
        inspectorTabs.addTab(inspector.getTitle(), null, inspector.getComponent(), inspector.getDescription());
        // The new tab is the last one, so its index is count - 1. Its enabled state is fixed when
        // it is added.
        inspectorTabs.setEnabledAt(inspectorTabs.getTabCount() - 1, inspector.isEnabled());
        return inspector;
    }

    public void release() {
        // Releases the inspectors in the order they were added. The tabs themselves stay.
        for (JComponentInspector<?> inspector : inspectors) {
            inspector.release();
        }
    }
}
