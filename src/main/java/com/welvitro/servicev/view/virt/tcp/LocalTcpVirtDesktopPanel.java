/*
 * Builds a desktop panel for a local TCP virt item: creates a local controller for the item, then
 * a view wired to that controller, and shows the view in the panel.
 */
package com.welvitro.servicev.view.virt.tcp;

import com.eviware.soapui.ui.support.MockServiceModelItemDesktopPanel;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;

import javax.swing.JComponent;
import java.awt.BorderLayout;

public class LocalTcpVirtDesktopPanel extends MockServiceModelItemDesktopPanel {

    private final VirtController localVirtController;
    private final JComponent virtItemView;

    public LocalTcpVirtDesktopPanel( VirtControllerFactory virtControllerFactory, LocalTcpVirtItem item, SvpViewFactory viewFactory) {
        super( item.getMockService() );

        // Must come before the view is built, since the view is created around this controller.
        localVirtController = virtControllerFactory.createLocalVirtController( item, 20 );

        virtItemView = viewFactory.createVirtItemView( item, localVirtController );

        // CENTER lets the view fill the panel's remaining space.
        add(virtItemView, BorderLayout.CENTER);
    }

}
