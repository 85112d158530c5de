package com.welvitro.servicev.action.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;

/**
 * Stops the chosen virtual services that run.
 */
public class MultiVirtStopAction extends MultiVirtBaseAction<SvpMockService> {
    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;

    @Inject
    public MultiVirtStopAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory) {
        super("Stop", "Stops these virtual services");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
    }

    @Override
    public void perform(ModelItem[] targets, Object param) {
        for (SvpMockService mockService : transformToMockServicesArray(targets)) {
            // No runner means the virt is not running, so it is left alone.
            VirtRunner runner = svpEngine.getVirtRunner(virtFactory.getVirt(mockService));
            if (runner != null) {
                // Errors are shown per service, and the loop goes on to stop the others.
                try {
                    svpEngine.stop(runner);
                } catch (Exception e) {
                    UISupport.showErrorMessage(e);
                }
            }
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        return modelItem instanceof SvpMockService;
    }
}
