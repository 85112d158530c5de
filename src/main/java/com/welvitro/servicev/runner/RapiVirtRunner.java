/*
 * Runner that keeps the latest virtualization info list it receives from the shared event bus.
 * Start requests go through the base class's event-bus message path.
 */
package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.messages.VirtInfoMessageResponse;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.engio.mbassy.listener.Handler;

/**
 * ServiceV specific virtual runner for ReadyAPI.
 */

public class RapiVirtRunner extends RapiVirtRunnerBase {
    private List<String> virtInfo = new ArrayList<>();

    @Inject
    public RapiVirtRunner(final @Assisted @Nullable WsdlProject project) {
        super(project);
        // Registration happens in the constructor, so each instance receives
        // VirtInfoMessageResponse events as soon as it is built.
        EventBus.getEventBus().register(this);
    }

    @SuppressWarnings("unused")
    @Handler
    public void handleResponseVirtInfoMessage(VirtInfoMessageResponse message) throws Exception {
        virtInfo = message.getVirtInfo();
    }

    /**
     * Behaves exactly like the base run; the override adds only the license annotation.
     */
    @Override
    @RequiresLicense(validModules = LicensedModule.SoapUIPro)
    public void run(String name, String deploymentId) throws Exception {
        super.run(name, deploymentId);
    }

}
