package com.welvitro.servicev.action.virt;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Inject;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import net.engio.mbassy.listener.Handler;

/**
 * The toolbar's start and stop of the selected virt: "Stop" while it runs, else "Start", which is
 * the licensed start.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StartStopVirtAction extends AbstractToolBarAction<SvpMockService> {
    private final LicensedStartVirtAction startAction;
    private final StopVirtAction stopAction;

    @Inject
    public StartStopVirtAction(LicensedStartVirtAction startAction, StopVirtAction stopAction) {
        super("Start", "Starts or stops the selected virtual service", SvpMockService.class);
        this.startAction = startAction;
        this.stopAction = stopAction;
        // Disabled until a target is known; the start and stop handlers recompute it.
        setEnabled(false);
    }

    @Handler
    public void onVirtStarted(SvpOnVirtStartMessage message) {
        // Recomputed on each start and stop message, so the label flips between Start and Stop.
        setEnabled(shouldBeEnabledFor(getTargetModelItem()));
    }

    @Handler
    public void onVirtStopped(SvpOnVirtStopMessage message) {
        setEnabled(shouldBeEnabledFor(getTargetModelItem()));
    }

    private boolean isRunning(SvpMockService target) {
        // Running is inferred from the start action: a virt it would not start counts as running.
        return target != null && !startAction.shouldBeEnabledFor(target);
    }

    /**
     * Names the action after what it does to the target: a running one can be stopped, a stopped
     * one started with a licence.
     */
    @Override
    public boolean shouldBeEnabledFor(SvpMockService target) {
        boolean running = isRunning(target);
        // The name changes as a side effect each time enablement is checked.
        setName(running ? "Stop" : "Start");
        // A running virt can always be stopped; a stopped one is enabled only with a valid
        // licence.
        return running || target != null && startAction.isLicenseValid();
    }

    @Override
    public void perform(SvpMockService target, Object param) {
        if (isRunning(target)) {
            // Only stops are tracked here.
            stopAction.perform(target, param);
            Analytics.trackAction(ReadyApiActions.STOP_VIRT_FROM_TOOLBAR, target.getCompleteAnalyticsStrings());
        } else if (target != null) {
            startAction.perform(target, param);
        }
    }
}
