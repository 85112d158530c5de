package com.welvitro.servicev.view.virt;

import com.eviware.loadui.api.traits.Labeled;

import javax.swing.JComponent;

/**
 * A way of making a new virt offered by the new virt dialog: its label, the panel that asks for
 * what it needs (or none), and the name that it proposes for the virt (or none).
 */
public class VirtCreateOption implements Labeled {
    /**
     * Also the CardLayout key in NewVirtView: of two panels under one label, only the later one
     * can be shown.
     */
    private final String label;
    private final JComponent panel;
    private final String proposedVirtName;

    public VirtCreateOption(String label, JComponent panel, String proposedVirtName) {
        this.label = label;
        this.panel = panel;
        this.proposedVirtName = proposedVirtName;
    }

    public Labeled getLabeled() {
        return this;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public JComponent getPanel() {
        return panel;
    }

    public String getProposedVirtName() {
        return proposedVirtName;
    }

    @Override
    public String toString() {
        // The JList of options shows this label.
        return label;
    }
}
