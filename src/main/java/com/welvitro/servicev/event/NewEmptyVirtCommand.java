package com.welvitro.servicev.event;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks for an empty virt of the given name in a project.
 */
public class NewEmptyVirtCommand implements ReadyApiMessage {
    private final WsdlProjectPro project;
    private final String virtName;

    /**
     * This only carries the request; the name is not checked here for being empty or already used.
     */
    public NewEmptyVirtCommand(WsdlProjectPro project, String virtName) {
        this.project = project;
        this.virtName = virtName;
    }

    public WsdlProjectPro getProject() {
        return project;
    }

    public String getVirtName() {
        return virtName;
    }
}
