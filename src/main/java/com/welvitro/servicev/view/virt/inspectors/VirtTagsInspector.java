package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.controller.virt.RemoteServerControllerFactory;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpViewFactory;

import java.awt.BorderLayout;
import java.util.concurrent.Executor;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The tags of a virt deployed on a virt server.
 */
public class VirtTagsInspector extends JPanel implements SvpInspectorPanel {
    public VirtTagsInspector(RemoteVirtItem remoteVirtItem, WsdlProjectPro project, Executor executor, RemoteServerControllerFactory remoteServerControllerFactory, SvpViewFactory viewFactory) {
        super(new BorderLayout());
        // The title is read once, when the panel is built. Renaming the virt later does not update
        // it.
        add(new JLabel("Tags of " + remoteVirtItem.getTitle()), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        // This inspector has no model item.
        return null;
    }

    @Override
    public void release() {
    }
}
