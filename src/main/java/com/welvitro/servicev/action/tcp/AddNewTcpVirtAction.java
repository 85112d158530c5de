/*
 * Creates a TCP virtual service in a project if no mock service there already has that name. It
 * adds a custom mock service of type "TCP", takes a port from the base class search starting at
 * 9897, opens the service's desktop panel and posts a selection message asynchronously. It returns
 * false and changes nothing when the name is taken.
 */
package com.welvitro.servicev.action.tcp;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

public class AddNewTcpVirtAction extends AddNewVirtActionBase {

    @Inject
    protected AddNewTcpVirtAction(MachineResourceService machineResourceService, ReadyApiEventBus eventBus) {
        super(machineResourceService, eventBus);
    }

    @Override
    public boolean createEmptyProjectVirt(WsdlProjectPro project, String virtualServiceName) {
        if (project.getMockServiceByName(virtualServiceName) == null) {
            // The cast depends on addNewCustomMockService returning a TcpVirtMockService when the
            // type is "TCP".
            TcpVirtMockService virtualService = (TcpVirtMockService) project.addNewCustomMockService(virtualServiceName, "TCP");
            virtualService.setPort(decideInitialPortStartingFrom(9897));
            UISupport.showDesktopPanel(virtualService);
            eventBus.postAsync(new ModelItemSelectionMessage(virtualService, this));
            return true;
        }
        return false;
    }
}
