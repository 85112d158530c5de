package com.welvitro.servicev.view.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.server.VirtServerView;

import java.util.concurrent.Executor;

/**
 * The virts deployed on a virt server, as a table.
 */
public class VirtTableView extends VirtServerView {
    public VirtTableView(Executor executor, SoapUIVirtFactory soapUIVirtFactory, VirtControllerFactory virtControllerFactory, SvpViewFactory viewFactory, ReadyApiEventBus eventBus, SvpModuleGui svpModuleGui, ServiceVInspectorFactory inspectorFactory, SoapUIVirtFactory callerVirtFactory, Target target, WsdlProjectPro project, RemoteServerController remoteServerController, VirtServerItem virtServerItem) {
        // VirtServerView takes the server item before the project and the controller, unlike this
        // constructor's order; keep the super arguments in its order.
        super(executor, soapUIVirtFactory, viewFactory, virtServerItem, project, remoteServerController);
    }
}
