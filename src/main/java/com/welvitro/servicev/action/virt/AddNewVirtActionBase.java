package com.welvitro.servicev.action.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.core.exception.ReadyApiException;

/**
 * Adds an empty virt of one kind to a project, on the first free port from the kind's usual one.
 */
public abstract class AddNewVirtActionBase {
    protected final MachineResourceService machineResourceService;
    protected final ReadyApiEventBus eventBus;

    protected AddNewVirtActionBase(MachineResourceService machineResourceService, ReadyApiEventBus eventBus) {
        this.machineResourceService = machineResourceService;
        this.eventBus = eventBus;
    }

    /**
     * Adds the virt and shows it; false when the project already has a virt of that name.
     */
    public abstract boolean createEmptyProjectVirt(WsdlProjectPro project, String virtualServiceName);

    /**
     * The first free port from the given one, or the given one when none is free.
     */
    protected int decideInitialPortStartingFrom(int port) {
        try {
            // The search starts at the kind's usual port.
            return machineResourceService.findFreePortStartingFrom(port);
        } catch (ReadyApiException e) {
            // When the search fails the given port is used anyway, so creating the virt is not
            // stopped by it.
            return port;
        }
    }
}
