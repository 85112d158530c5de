/*
 * Supplies the virtual-service parts of the discovery UI: a filter item, a transaction view, and
 * two action panels, one for proxy discovery and one for browser discovery. Each part is built
 * lazily on first request and then cached in a field. The action buttons call back into the filter
 * item, and the transaction view is created with it. getFilterItem therefore has to run before the
 * view is requested or a button is pressed. The virt type defaults to REST when none is given.
 */
package com.welvitro.servicev.model.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveryProvider;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.view.discovery.TransactionView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VirtualServicesDiscoveryProvider extends DiscoveryProvider {

    private final VirtType preselectedVirtType;

    private DiscoveryFilterItem filterItem;
    private TransactionView transactionView;
    private JPanel proxyActionsPanel;
    private JPanel browserActionsPanel;

    public VirtualServicesDiscoveryProvider(WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory,
            @Nullable VirtType preselectedVirtType) {
        super(project, inspectorFactory);

        // A null argument falls back to REST, so the field is never null after construction.
        this.preselectedVirtType = preselectedVirtType == null ? VirtType.REST : preselectedVirtType;
    }

    /**
     * Built once and reused; only the help link differs from the browser panel.
     */
    public Component getProxyActionsPanel() {
        if (proxyActionsPanel == null) {
            JLabel helpLink = UISupport.createLabelLink("/projects/discover/proxy.html", messages.get("DiscoveryProvider.Proxy.HelpLink"));
            proxyActionsPanel = internalMakeActionsPanel(helpLink);
        }
        return proxyActionsPanel;
    }

    public Component getBrowserActionsPanel() {
        if (browserActionsPanel == null) {
            JLabel helpLink = UISupport.createLabelLink("/servicev/create/discover-virts.html", messages.get("DiscoveryProvider.Browser.HelpLink"));
            browserActionsPanel = internalMakeActionsPanel(helpLink);
        }
        return browserActionsPanel;
    }

    protected JPanel internalMakeActionsPanel(JLabel helpLink) {
        // Columns are an 8px margin, the help link, a push gap, then two buttons each followed by
        // 8px, which puts the buttons on the right.
        JPanel panel = new JPanel(new MigLayout("", "8[]push[]8[]8", "8[]8"));
        panel.setBackground(GlobalStyles.defaultPanelBackgroundColor());
        panel.add(helpLink);

        JButton button = new JButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // filterItem is read when the button is clicked, not when the panel is built, so
                // it must exist by then.
                filterItem.onNewVirt();
            }
        });
        button.setText(messages.get("DiscoveryProvider.CreateNewVirt.Caption", "Virtual Service"));
        panel.add(button);

        button = new JButton(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filterItem.onAddToExistingVirt();
            }
        });
        button.setText(messages.get("DiscoveryProvider.AddToExistingVirt.Caption", "Virtual Service"));
        panel.add(button);

        return panel;
    }

    /**
     * Only the first call's runnable is kept; later calls return the cached item and ignore their
     * argument.
     */
    public DiscoveryFilterItemBase getFilterItem(Runnable runnable) {
        if (filterItem == null) {
            filterItem = new DiscoveryFilterItem(discoveryItem, project, runnable, inspectorFactory);
        }
        return filterItem;
    }

    public DiscoveryTransactionView getDiscoveryTransactionView() {
        if (transactionView == null) {
            // Captures filterItem as it stands at first call; the view keeps that reference for
            // its lifetime.
            transactionView = new TransactionView(preselectedVirtType, filterItem);
        }
        return transactionView;
    }
}
