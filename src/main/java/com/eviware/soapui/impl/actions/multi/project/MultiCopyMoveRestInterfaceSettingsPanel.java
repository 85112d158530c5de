package com.eviware.soapui.impl.actions.multi.project;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The settings of a multi copy: whether to copy only the parameters instead of the whole item.
 */
public class MultiCopyMoveRestInterfaceSettingsPanel {
    private final boolean showDeepCopyOption;
    private final JCheckBox doNotUseDeepCopy = new JCheckBox("Copy parameters only (no requests)");

    public MultiCopyMoveRestInterfaceSettingsPanel(boolean showDeepCopyOption) {
        this.showDeepCopyOption = showDeepCopyOption;
    }

    public JPanel getSettingsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.setBorder(BorderFactory.createTitledBorder("Settings"));
        // Without the option the panel shows only its titled border, with no controls inside.
        if (showDeepCopyOption) {
            panel.add(doNotUseDeepCopy);
        }
        return panel;
    }

    /**
     * False whenever the option is hidden, even if the setter ticked the box, so a hidden option
     * never changes the copy.
     */
    public boolean isDoNotUseDeepCopyValue() {
        return showDeepCopyOption && doNotUseDeepCopy.isSelected();
    }

    public void setDoNotUseDeepCopyValue(boolean value) {
        doNotUseDeepCopy.setSelected(value);
    }
}
