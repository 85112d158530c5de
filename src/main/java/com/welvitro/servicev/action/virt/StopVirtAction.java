package com.welvitro.servicev.action.virt;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;

/**
 * Stops a running virtual service; one that does not run is left as it is.
 */
public class StopVirtAction extends AbstractSoapUIAction<SvpMockService<?>> {
    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;

    @Inject
    public StopVirtAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory) {
        super("Stop", "Stops the virtual service");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
    }

    @Override
    public void perform(SvpMockService<?> mockService, Object param) {
        // A virt without a runner is not running, so stopping it does nothing.
        VirtRunner runner = svpEngine.getVirtRunner(virtFactory.getVirt(mockService));
        if (runner != null) {
            try {
                // The stop's failure is shown to the user instead of reaching the caller.
                svpEngine.stop(runner);
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
            }
        }
    }
}
