package com.welvitro.ready.impl.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveryProvider;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The discovery of recorded traffic: the recorded transactions and the actions that make items from them, in a desktop panel.
 */
public class DiscoveryView implements DesktopPanel {
    private final DiscoveryProvider provider;
    private final JPanel component = new JPanel(new BorderLayout());
    private JDialog containingView;

    public DiscoveryView(DiscoveryProvider provider, Runnable onClose) {
        this.provider = provider;
        // Called once an item has been made: the dialog, if set, is disposed first, then onClose
        // runs if one was given.
        provider.getFilterItem(() -> {
            if (containingView != null) {
                containingView.dispose();
            }
            if (onClose != null) {
                onClose.run();
            }
        });
        // The recorded transactions fill the center and the actions that make items sit below
        // them.
        component.add(provider.getDiscoveryTransactionView(), BorderLayout.CENTER);
        component.add(provider.getProxyActionsPanel(), BorderLayout.SOUTH);
    }

    /**
     * The dialog that shows this view; it closes once an item was made.
     */
    public void setContainingView(JDialog containingView) {
        // Has to be set before an item is made, or the dialog stays open.
        this.containingView = containingView;
    }

    @Override
    public String getTitle() {
        return "Discover";
    }

    @Override
    public ModelItem getModelItem() {
        // The panel belongs to the provider's project.
        return provider.getProject();
    }

    @Override
    public JComponent getComponent() {
        return component;
    }
}
