package com.welvitro.servicev.view.virt.create;

import com.welvitro.servicev.core.virt.VirtType;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The choice, in the new virt dialog, of recording traffic into a new virt: the kind and the definition to record against.
 */
public class RecordPanelCreator {
    /**
     * The checkbox starts selected.
     */
    private final JCheckBox recordToNew = new JCheckBox("Record to a new virtual service", true);
    private final JTextField definition = new JTextField(30);
    private final JComboBox<VirtType> virtType = new JComboBox<>(VirtType.values());
    private final JPanel panel = new JPanel(new GridLayout(0, 1));

    public RecordPanelCreator() {
        panel.add(recordToNew);
        panel.add(virtType);
        panel.add(definition);
    }

    public JPanel getPanel() {
        return panel;
    }

    public boolean recordToNewSelected() {
        return recordToNew.isSelected();
    }

    /**
     * The definition (WSDL) that the recorded virt is built on, as typed.
     */
    public String getSelected() {
        // Surrounding blanks are dropped; an empty field gives an empty string, not null.
        return definition.getText().trim();
    }

    public VirtType getVirtType() {
        return (VirtType) virtType.getSelectedItem();
    }
}
