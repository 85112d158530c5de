package com.welvitro.servicev.action.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;

/**
 * Starts the chosen virtual services that do not run yet.
 */
public class MultiVirtStartAction extends MultiVirtBaseAction<SvpMockService> {
    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;

    @Inject
    public MultiVirtStartAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory) {
        super("Start", "Starts these virtual services");
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
    }

    @Override
    public void perform(ModelItem[] targets, Object param) {
        for (SvpMockService mockService : transformToMockServicesArray(targets)) {
            // Each service has its own try, so one failing start shows its error and the others
            // are still started.
            try {
                // A virt that already has a runner is running and is skipped.
                if (svpEngine.getVirtRunner(virtFactory.getVirt(mockService)) == null) {
                    svpEngine.start(virtFactory.getVirt(mockService));
                }
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
            }
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        return modelItem instanceof SvpMockService;
    }
}
