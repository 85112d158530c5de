package com.welvitro.servicev.view.virt.behavior;

import com.eviware.soapui.ready.virt.constraints.VirtConstraints;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The simulated network of a virt: latency and bandwidth.
 */
public class VirtBehaviorView extends JPanel {
    public VirtBehaviorView(VirtConstraints virtConstraints) {
        // Zero rows and two columns means any number of rows, so each caption lands beside its
        // value in reading order.
        super(new GridLayout(0, 2));
        add(new JLabel("Latency (ms)"));
        // Values are read once, when the panel is built, and are not refreshed if the constraints
        // change.
        add(new JLabel(String.valueOf(virtConstraints.getLatency())));
        add(new JLabel("Minimum application delay (ms)"));
        add(new JLabel(String.valueOf(virtConstraints.getMinApplicationDelay())));
    }
}
