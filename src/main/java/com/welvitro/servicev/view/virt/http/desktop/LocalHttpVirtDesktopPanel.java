package com.welvitro.servicev.view.virt.http.desktop;

import com.eviware.soapui.ui.support.MockServiceModelItemDesktopPanel;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;

/**
 * The editor of a local HTTP virt: its item view, driven by a controller of its own.
 */
public class LocalHttpVirtDesktopPanel extends MockServiceModelItemDesktopPanel {
    public LocalHttpVirtDesktopPanel(VirtControllerFactory virtControllerFactory, SvpViewFactory viewFactory, LocalHttpVirtItem item) {
        super(item.getMockService());
        // The controller is created here for this editor only and is not shared with other views.
        VirtController controller = virtControllerFactory.createLocalVirtController(item, 20);
        add(viewFactory.createVirtItemView(item, controller), BorderLayout.CENTER);
    }
}
