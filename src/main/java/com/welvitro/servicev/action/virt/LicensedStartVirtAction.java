/*
 * Starts an SVP virtual service off the UI thread and keeps the action's enabled state in step
 * with start and stop events. perform shows an hourglass cursor, then uses the injected executor
 * to build a virt from the mock service through the factory. It starts that virt in the engine and
 * tracks the action, shows any exception and always resets the cursor. As a TargetProvider it
 * reports the context's SvpMockService only while that service is not running.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.ContextModelItemProvider;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import java.util.concurrent.ThreadPoolExecutor;

import net.engio.mbassy.listener.Handler;

@ActionConfiguration(targetType = SvpMockService.class)
@ReadyApiEventHandler
public class LicensedStartVirtAction extends LicensedAbstractSoapUIAction<SvpMockService> implements TargetProvider<SvpMockService> {

    private final SvpEngine svpEngine;
    private final SoapUIVirtFactory virtFactory;
    private final ThreadPoolExecutor executor;
    /**
     * Resolves the SvpMockService from the current UI context; getTargetModelItem and both event
     * handlers read from it.
     */
    private ContextModelItemProvider<SvpMockService> modelItemProvider;

    @Inject
    public LicensedStartVirtAction(SvpEngine svpEngine, SoapUIVirtFactory virtFactory, ThreadPoolExecutor executor) {
        super("Start", "Starts the Virt", LicensedModule.ServiceV);
        this.svpEngine = svpEngine;
        this.virtFactory = virtFactory;
        this.executor = executor;
        modelItemProvider = new ContextModelItemProvider<>(SvpMockService.class);
    }

    @Handler
    public void onVirtStarted(SvpOnVirtStartMessage message) {
        // The message's own service is not compared with the target, so any start disables the
        // action while a context target exists.
        if (modelItemProvider.getTargetModelItem() != null) {
            setEnabled(false);
        }
    }

    @Handler
    public void onVirtStopped(SvpOnVirtStopMessage message) {
        // Likewise, any stop re-enables the action whenever a context target exists.
        if (modelItemProvider.getTargetModelItem() != null) {
            setEnabled(true);
        }
    }

    @Override
    public void perform(SvpMockService mockService, Object o) {
        UISupport.setHourglassCursor();
        // The cursor is reset in finally inside the task, so it returns to normal even when the
        // start or the analytics call throws.
        executor.submit(() -> {
            try {
                svpEngine.start(virtFactory.getVirt(mockService));
                Analytics.trackAction(ReadyApiActions.START_VIRT_FROM_TOOLBAR, mockService.getCompleteAnalyticsStrings());
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
            } finally {
                UISupport.resetCursor();
            }
        });
    }

    @Override
    public SvpMockService getTargetModelItem() {
        SvpMockService virt = modelItemProvider.getTargetModelItem();
        // An absent or running service yields null, so the toolbar gets no target.
        return shouldBeEnabledFor(virt) ? virt : null;
    }

    @Override
    public boolean shouldBeEnabledFor(SvpMockService target) {
        if (target != null && !isRunning(target)) {
            return true;
        }
        return false;
    }

    /**
     * A service counts as running only if the engine holds a runner for its virt and that runner
     * reports isRunning; having no runner counts as stopped.
     */
    private boolean isRunning(SvpMockService target) {
        VirtRunner runner = getVirtRunner(target);
        if (runner != null && runner.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * A null service returns null without calling the factory or the engine.
     */
    private VirtRunner getVirtRunner(SvpMockService service) {
        if (service == null) {
            return null;
        }
        return svpEngine.getVirtRunner(virtFactory.getVirt(service));
    }
}
