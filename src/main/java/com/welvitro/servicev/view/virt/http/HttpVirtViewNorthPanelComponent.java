package com.welvitro.servicev.view.virt.http;

import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The address of a local HTTP virt, shown beside its start and stop buttons.
 */
public class HttpVirtViewNorthPanelComponent {
    private final JLabel component;

    public HttpVirtViewNorthPanelComponent(LocalHttpVirtItem virtItem) {
        // A null address shows as blank. The text is fixed when the label is made.
        component = new JLabel(virtItem.getUrl() == null ? "" : virtItem.getUrl());
    }

    public JComponent getComponent() {
        return component;
    }
}
