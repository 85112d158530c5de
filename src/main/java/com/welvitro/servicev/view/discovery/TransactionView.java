package com.welvitro.servicev.view.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.model.discovery.DiscoveryFilterItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The recorded transactions that a new virt of the chosen kind is made from.
 */
public class TransactionView extends DiscoveryTransactionView {
    public TransactionView(VirtType virtType, DiscoveryFilterItem filterItem) {
        super(filterItem.getTransactions());
        // Only the heading uses the virt type, through its toString; the transactions come from
        // the filter item.
        add(new JLabel("Recorded transactions for a " + virtType + " virtual service"), BorderLayout.NORTH);
    }
}
