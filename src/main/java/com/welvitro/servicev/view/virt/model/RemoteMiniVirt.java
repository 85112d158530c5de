package com.welvitro.servicev.view.virt.model;

import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.provider.RemoteVirtResourcesProvider;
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
 * A small view of a virt deployed on a virt server: chosen or not, start and stop.
 */
public class RemoteMiniVirt extends JPanel {
    public RemoteMiniVirt(VirtControllerFactory virtControllerFactory, ReadyApiEventBus eventBus, SvpModuleGui svpModuleGui, Set<RemoteVirtResourcesProvider> remoteVirtResourcesProviders, RemoteVirtItem virtItem, RemoteServerController remoteServerController, VirtSelectionModel selectionModel, SvpViewFactory viewFactory, Workspace workspace, ServiceVInspectorFactory inspectorFactory) {
        super(new BorderLayout());
        // The controller is tied to this deployment ID on the given server, so both buttons act on
        // that deployment only.
        VirtController controller = virtControllerFactory.createRemoteVirtController(remoteServerController, virtItem.getDeploymentID());
        // The box starts from the selection model and writes each click back to it.
        JCheckBox select = new JCheckBox(virtItem.getTitle(), selectionModel.isSelected(virtItem));
        select.addActionListener(e -> selectionModel.setSelected(virtItem, select.isSelected()));
        add(select, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton start = new JButton("Start");
        // Start and stop run on the Swing event thread, so the panel waits while the controller
        // works.
        start.addActionListener(e -> controller.start());
        JButton stop = new JButton("Stop");
        stop.addActionListener(e -> controller.stop());
        buttons.add(start);
        buttons.add(stop);
        // Unlike the local panel, no provider panel is added to the south.
        add(buttons, BorderLayout.CENTER);
    }
}
