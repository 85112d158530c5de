/*
 * Creates an empty JDBC virtual service in a project. It does so only when no mock service already
 * has the requested name: it adds a custom mock service of type "JDBC", gives it a starting port,
 * opens its desktop panel and posts an asynchronous selection message on the event bus.
 */
package com.welvitro.servicev.action.jdbc;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;

public class AddNewJdbcVirtAction extends AddNewVirtActionBase {

    @Inject
    protected AddNewJdbcVirtAction(MachineResourceService machineResourceService, ReadyApiEventBus eventBus) {
        super(machineResourceService, eventBus);
    }

    @Override
    public boolean createEmptyProjectVirt(WsdlProjectPro projectPro, String mockServiceName) {
        // A name that is already taken returns false and leaves the project unchanged; true means
        // a new service was added.
        if (projectPro.getMockServiceByName(mockServiceName) == null) {
            JdbcMockService virt = (JdbcMockService) projectPro.addNewCustomMockService(mockServiceName, "JDBC");
            // The value 10080 is only the starting point handed to the inherited port helper,
            // which settles the actual port.
            virt.setPort(decideInitialPortStartingFrom(10080));
            UISupport.showDesktopPanel(virt);
            eventBus.postAsync(new ModelItemSelectionMessage(virt, this));
            return true;
        } else {
            return false;
        }
    }
}
