package com.welvitro.servicev.view.virt.server;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.server.VirtServerDiscoverer;
import com.welvitro.servicev.utils.VirtSelectionModel;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The virt servers found on the network, with a view of the chosen one.
 */
public class VirtServerArea extends JPanel {
    private final WsdlProjectPro project;
    private final VirtServerDiscoverer virtServerDiscoverer;
    private final SvpViewFactory viewFactory;
    /**
     * This model backs the list; refresh() rebuilds it in the order the discoverer gives.
     */
    private final DefaultListModel<VirtServerItem> servers = new DefaultListModel<>();

    public VirtServerArea(WsdlProjectPro project, VirtSelectionModel selectionModel, VirtServerDiscoverer virtServerDiscoverer, SoapUIVirtFactory soapUIVirtFactory, SvpViewFactory viewFactory, Executor executor, Set<LocalVirtResourcesProvider> localVirtResourcesProviders, ReadyApiEventBus eventBus, LicenseManagerService licenseManagerService, BuyOrTrialAction buyOrTrialAction) {
        super(new BorderLayout());
        this.project = project;
        this.virtServerDiscoverer = virtServerDiscoverer;
        this.viewFactory = viewFactory;
        JList<VirtServerItem> list = new JList<>(servers);
        add(new JScrollPane(list), BorderLayout.WEST);
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(e -> refresh());
        add(refresh, BorderLayout.NORTH);
        // The list is filled once here; after that only the Refresh button fills it again.
        refresh();
    }

    /**
     * Each call empties the list and the list's selection with it, then adds every server now
     * known. If nothing is discovered, the list stays empty. It runs on the caller's thread, which
     * is the event thread for the button.
     */
    public void refresh() {
        servers.clear();
        for (VirtServerItem server : virtServerDiscoverer.getDiscoveredServers()) {
            servers.addElement(server);
        }
    }
}
