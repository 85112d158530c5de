package com.welvitro.servicev.view.virt;

import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.core.virt.AbstractVirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The editor of a virt: its name, start and stop, the setup view of the provider of its kind and
 * the virt's transaction log.
 */
public class VirtItemView extends JPanel {
    public VirtItemView(SoapUIActionRegistry actionRegistry, SvpViewFactory viewFactory, LicenseManagerService licenseManagerService, AbstractVirtItem virtItem, VirtController virtController, BuyOrTrialAction buyOrTrialAction, Set<LocalVirtResourcesProvider> localVirtResourcesProviders, ReadyApiEventBus eventBus) {
        super(new BorderLayout());
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel name = new JLabel(virtItem.getTitle());
        north.add(name);
        JButton start = new JButton("Start");
        start.addActionListener(e -> virtController.start());
        JButton stop = new JButton("Stop");
        stop.addActionListener(e -> virtController.stop());
        north.add(start);
        north.add(stop);
        add(north, BorderLayout.NORTH);
        for (LocalVirtResourcesProvider provider : localVirtResourcesProviders) {
            // Only the first provider that can handle the virt sets up the view, by the break
            // below; with none, only name and buttons show.
            if (provider.canHandle(virtItem)) {
                // Without a required valid licence only Start is disabled; Stop stays usable.
                if (provider.isLicenseRequired() && !licenseManagerService.isLicenseValid()) {
                    start.setEnabled(false);
                }
                ((LocalVirtItem) virtItem).getMockService().addPropertyChangeListener(event -> name.setText(virtItem.getTitle()));
                // Extra components come untyped and must be AWT Components.
                for (Object component : provider.getExtraComponentsForVirtViewNorthPanel((LocalVirtItem) virtItem)) {
                    north.add((Component) component);
                }
                add(provider.getSetupView((LocalVirtItem) virtItem, virtController), BorderLayout.CENTER);
                add(viewFactory.createVirtTransactionLogView(virtItem, provider.getTransactionLogAdaptor()), BorderLayout.SOUTH);
                break;
            }
        }
    }
}
