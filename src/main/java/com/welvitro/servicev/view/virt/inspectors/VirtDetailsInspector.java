package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.provider.RemoteVirtResourcesProvider;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The details of a virt: its name, address and state.
 */
public class VirtDetailsInspector extends JPanel implements SvpInspectorPanel {
    public VirtDetailsInspector(VirtItem virtItem, Set<RemoteVirtResourcesProvider> remoteVirtResourcesProviders, Set<LocalVirtResourcesProvider> localVirtResourcesProviders) {
        super(new BorderLayout());
        JPanel details = new JPanel(new GridLayout(0, 2));
        details.add(new JLabel("Name"));
        details.add(new JLabel(virtItem.getTitle()));
        details.add(new JLabel("Address"));
        // A null address shows as the text "null" here.
        details.add(new JLabel(String.valueOf(virtItem.getUrl())));
        details.add(new JLabel("Running"));
        // The state is read once, when the panel is built, and is not updated.
        details.add(new JLabel(virtItem.isRunning() ? "Yes" : "No"));
        add(details, BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
    }
}
