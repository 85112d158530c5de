package com.welvitro.servicev.view.virt.jms.desktop;

import com.eviware.soapui.ui.support.MockServiceModelItemDesktopPanel;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;

/**
 * The editor of a local JMS virt: its item view, driven by a controller of its own.
 */
public class LocalJmsVirtDesktopPanel extends MockServiceModelItemDesktopPanel {
    public LocalJmsVirtDesktopPanel(VirtControllerFactory virtControllerFactory, LocalJmsVirtItem item, SvpViewFactory viewFactory) {
        // The desktop panel is built on the virt's mock service.
        super(item.getMockService());
        // Each panel creates its own controller, and only this panel's item view uses it.
        VirtController controller = virtControllerFactory.createLocalVirtController(item, 20);
        add(viewFactory.createVirtItemView(item, controller), BorderLayout.CENTER);
    }
}
