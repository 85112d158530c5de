package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.ImplementedBy;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

/**
 * Gives the virts of mock services and the items of deployed virtual services. A program without
 * the virtualization module's screens gets the headless factory.
 */
@ImplementedBy(SoapUIHeadlessVirtFactory.class)
public interface SoapUIVirtFactory {

    /**
     * Guice uses the ImplementedBy default only when no explicit binding exists, so a module that
     * binds this interface overrides the headless factory.
     */
    Virt getVirt(SvpMockService mockService);

    /**
     * The item of the mock service, of the kind that its builder makes (for example a
     * LocalJdbcVirtItem for a JdbcMockService), or null when no builder makes one.
     */
    <T extends LocalVirtItem> T getLocalVirtItem(SvpMockService mockService);

    RemoteVirtItem updateAndGetRemoteVirtItem(RemoteVirtState remoteVirtState, String deploymentId, String serviceName, String serverUrl);
}
