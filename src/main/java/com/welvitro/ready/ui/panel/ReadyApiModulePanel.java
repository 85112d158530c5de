package com.welvitro.ready.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel whose content is built the first time it is shown.
 */
public abstract class ReadyApiModulePanel extends JPanel {
    private boolean built;

    protected ReadyApiModulePanel() {
        super(new BorderLayout());
    }

    protected abstract Component build();

    @Override
    public void addNotify() {
        // The flag makes build run once only, even when the panel is removed and added again.
        if (!built) {
            built = true;
            // The content is added before super.addNotify, so it is shown along with the panel.
            add(build(), BorderLayout.CENTER);
        }
        super.addNotify();
    }
}
