package com.welvitro.servicev.event;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.virt.LocalVirtItem;

import java.util.Collection;

/**
 * Asks for the local virts given to be deployed to a virt server.
 */
public class RequestDeployVirtsMessage implements ReadyApiMessage {
    private final Collection<LocalVirtItem> virtItems;
    private final WsdlProject project;

    /**
     * The collection is kept as given, not copied, so later changes by the sender show through to
     * listeners.
     */
    public RequestDeployVirtsMessage(Collection<LocalVirtItem> virtItems, WsdlProject project) {
        this.virtItems = virtItems;
        this.project = project;
    }

    public Collection<LocalVirtItem> getVirtItems() {
        return virtItems;
    }

    public WsdlProject getProject() {
        return project;
    }
}
