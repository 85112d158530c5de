package com.welvitro.servicev.action.jms;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;

/**
 * Adds an empty JMS virt to a project and shows it. A JMS virt listens on its routes' destinations,
 * so it takes no port.
 */
public class AddNewJmsVirtAction extends AddNewVirtActionBase {

    @Inject
    protected AddNewJmsVirtAction(MachineResourceService machineResourceService, ReadyApiEventBus eventBus) {
        super(machineResourceService, eventBus);
    }

    @Override
    public boolean createEmptyProjectVirt(WsdlProjectPro projectPro, String mockServiceName) {
        // Names are unique among a project's custom virts; a taken name adds nothing and returns
        // false.
        if (projectPro.getCustomMockServiceByName(mockServiceName) == null) {
            // The port search of the base class is not used here, as a JMS virt takes no port.
            CustomMockService virt = projectPro.addNewCustomMockService(mockServiceName, "JMS");
            UISupport.showDesktopPanel(virt);
            // Posted asynchronously, so listeners get the selection after this method returns.
            eventBus.postAsync(new ModelItemSelectionMessage(virt, this));
            return true;
        }
        return false;
    }
}
