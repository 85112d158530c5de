package com.eviware.soapui.support.components;

import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows an inspector panel with a button that closes the inspector.
 */
public class InspectorPanelWrapper extends JPanel {

    public InspectorPanelWrapper(SvpInspectorPanel inspectorPanel, Runnable onClose) {
        super(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        JButton close = new JButton("Close");
        // onClose runs on every click and must not be null.
        close.addActionListener(e -> onClose.run());
        top.add(close);
        add(top, BorderLayout.NORTH);
        // The inspector panel shows only if it is a Component; otherwise only the close bar is
        // shown.
        if (inspectorPanel instanceof Component) {
            add((Component) inspectorPanel, BorderLayout.CENTER);
        }
    }
}
