package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data sources of a virt.
 */
public class VirtDataSourceInspector extends JPanel implements SvpInspectorPanel {
    public VirtDataSourceInspector(VirtItem virtItem) {
        super(new BorderLayout());
        add(new JLabel("Data sources of " + virtItem.getTitle()), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
    }
}
