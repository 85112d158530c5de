package com.welvitro.servicev.view.virt.inspectors;

import com.welvitro.servicev.core.model.AssertionSummaryContainer;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;

import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The counts of passed and failed assertions of a virt.
 */
public class VirtAssertionResultSummaryView extends JPanel {
    public VirtAssertionResultSummaryView(AssertionSummaryContainer container, VirtItem virtItem, Set<LocalVirtResourcesProvider> localVirtResourcesProviders) {
        super(new FlowLayout(FlowLayout.LEFT));
        // The counts are read once, when the view is built, and are not refreshed.
        add(new JLabel("Passed: " + container.getPassedCount() + "  Failed: " + container.getFailedCount()));
    }
}
