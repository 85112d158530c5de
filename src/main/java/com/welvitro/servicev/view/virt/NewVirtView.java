package com.welvitro.servicev.view.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.PluginManager;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.view.virt.create.RecordPanelCreator;

import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The new virtual service dialog: the kinds of empty virt that the providers offer, and recording.
 */
public class NewVirtView extends JPanel {
    private final RecordPanelCreator recordPanelCreator = new RecordPanelCreator();
    private final JList<String> options;

    public NewVirtView(WsdlProjectPro project, LicenseManagerService licenseManagerService, PluginManager pluginManager, Set<LocalVirtResourcesProvider> localVirtResourcesProviders, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        DefaultListModel<String> labels = new DefaultListModel<>();
        for (LocalVirtResourcesProvider provider : localVirtResourcesProviders) {
            if (!provider.isLicenseRequired() || licenseManagerService.isLicenseValid()) {
                labels.addElement(provider.getLabel());
            }
        }
        options = new JList<>(labels);
        add(new JScrollPane(options), BorderLayout.CENTER);
        add(recordPanelCreator.getPanel(), BorderLayout.SOUTH);
    }

    public RecordPanelCreator getRecordPanelCreator() {
        return recordPanelCreator;
    }
}
