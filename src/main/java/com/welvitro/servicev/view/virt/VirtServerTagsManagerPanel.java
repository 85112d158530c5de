package com.welvitro.servicev.view.virt;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.server.proxy.response.DeploymentTagListResponse;

import java.awt.BorderLayout;
import java.util.concurrent.Executor;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The tags of a virt server.
 */
public class VirtServerTagsManagerPanel extends JPanel {
    public VirtServerTagsManagerPanel(Executor executor, RemoteServerController remoteServerController, ReadyApiEventBus eventBus) {
        super(new BorderLayout());
        DefaultListModel<String> tags = new DefaultListModel<>();
        add(new JScrollPane(new JList<>(tags)), BorderLayout.CENTER);
        executor.execute(() -> {
            // Fetched off the event thread; the list model is filled back on it.
            DeploymentTagListResponse response = remoteServerController.getProxy().getDeploymentTags();
            // Only tag names show, in the order the server returns them; the list is filled once.
            SwingUtilities.invokeLater(() -> response.getDeploymentTags().forEach(tag -> tags.addElement(tag.getName())));
        });
    }
}
