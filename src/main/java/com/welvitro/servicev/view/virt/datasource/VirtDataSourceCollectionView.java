package com.welvitro.servicev.view.virt.datasource;

import com.welvitro.servicev.core.virt.AbstractVirtItem;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data sources that the responses of a virt read from.
 */
public class VirtDataSourceCollectionView extends JPanel {
    public VirtDataSourceCollectionView(AbstractVirtItem virtItem) {
        super(new BorderLayout());
        add(new JLabel("Data sources of " + virtItem.getTitle()), BorderLayout.NORTH);
    }
}
