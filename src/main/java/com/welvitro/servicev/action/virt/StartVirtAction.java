package com.welvitro.servicev.action.virt;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;

/**
 * Starts a SOAP or REST virtual service with the engine.
 */
public class StartVirtAction extends AbstractSoapUIAction<SvpMockService<?>> {
    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;

    @Inject
    public StartVirtAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory) {
        super("Start", "Starts the virtual service");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
    }

    @Override
    public void perform(SvpMockService<?> mockService, Object param) {
        try {
            // Any failure to start is shown to the user instead of reaching the caller. Unlike the
            // multi start, there is no check for a runner first.
            svpEngine.start(virtFactory.getVirt(mockService));
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }
}
