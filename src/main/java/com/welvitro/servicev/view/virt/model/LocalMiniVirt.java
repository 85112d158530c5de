package com.welvitro.servicev.view.virt.model;

import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.action.SvpModuleActionListBuilder;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.utils.VirtSelectionModel;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A small view of a virt of the project: chosen or not, start and stop, and its address.
 */
public class LocalMiniVirt extends JPanel {
    public LocalMiniVirt(VirtControllerFactory virtControllerFactory, SvpModuleGui svpModuleGui, Set<LocalVirtResourcesProvider> localVirtResourcesProviders, LocalVirtItem virtItem, VirtSelectionModel selectionModel, SvpModuleActionListBuilder actionListBuilder, SvpViewFactory viewFactory, ServiceVInspectorFactory inspectorFactory) {
        super(new BorderLayout());
        // One controller per panel; the Start and Stop buttons below both act on it.
        VirtController controller = virtControllerFactory.createLocalVirtController(virtItem, 20);
        // The box starts from the selection model and writes each change back to it; nothing here
        // updates the box when the model changes elsewhere.
        JCheckBox select = new JCheckBox(virtItem.getTitle(), selectionModel.isSelected(virtItem));
        select.addActionListener(e -> selectionModel.setSelected(virtItem, select.isSelected()));
        add(select, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton start = new JButton("Start");
        start.addActionListener(e -> controller.start());
        JButton stop = new JButton("Stop");
        stop.addActionListener(e -> controller.stop());
        buttons.add(start);
        buttons.add(stop);
        add(buttons, BorderLayout.CENTER);
        // Only the first provider that can handle the item adds the address panel. With none, the
        // south region stays empty.
        for (LocalVirtResourcesProvider provider : localVirtResourcesProviders) {
            if (provider.canHandle(virtItem)) {
                add(provider.getSouthMiniVirtPanel(virtItem), BorderLayout.SOUTH);
                break;
            }
        }
    }
}
