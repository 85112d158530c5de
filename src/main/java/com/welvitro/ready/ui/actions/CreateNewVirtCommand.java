package com.welvitro.ready.ui.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks for the new virtual service dialog of a project.
 */
public class CreateNewVirtCommand implements ReadyApiMessage {
    private final WsdlProjectPro project;

    /**
     * The project is kept as given, with no null check.
     */
    public CreateNewVirtCommand(WsdlProjectPro project) {
        this.project = project;
    }

    public WsdlProjectPro getProject() {
        return project;
    }
}
