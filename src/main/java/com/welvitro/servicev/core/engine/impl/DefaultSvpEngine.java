/*
 * Central registry that starts and stops virtual services through the first protocol engine able
 * to handle each one. It remembers running services by virt id, so a second start returns the
 * existing runner. Engines come first from the injected set and then from every VirtEngineFactory
 * in the factory registry, and that order sets their priority. Starts are serialized on the runner
 * map, and a project-removed event stops every runner whose service belongs to the removed
 * project. subscribe and unsubscribe pass straight through to the event bus.
 */
package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ProjectRemovedMessage;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtEngine;
import com.welvitro.servicev.core.engine.VirtEngineFactory;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.concurrent.GuardedBy;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation for {@link SvpEngine},
 */
@ReadyApiEventHandler
public class DefaultSvpEngine implements SvpEngine {

    static Logger log = LoggerFactory.getLogger(DefaultSvpEngine.class);

    /**
     * Registration order decides which engine gets a virt when several can start it; every access
     * synchronizes on this list.
     */
    @GuardedBy("virtEngines")
    private final List<VirtEngine> virtEngines = new ArrayList<VirtEngine>();
    /**
     * Keyed by virt id; the concurrent map lets getVirtRunner and stop read and remove entries
     * without taking the lock that start holds.
     */
    protected final Map<String, VirtRunningData> virtRunners = new ConcurrentHashMap<String, VirtRunningData>();
    private final ReadyApiEventBus eventBus;

    @Inject
    public DefaultSvpEngine(ReadyApiEventBus eventBus, SoapUIFactoryRegistry factoryRegistry, Set<VirtEngine> virtEngineSet) {
        this.eventBus = eventBus;
        //add protocol engines 'manually' added
        for (VirtEngine virtEngine : virtEngineSet) {
            addProtocolEngine(virtEngine);
        }

        //add protocol engines reported by other soapui modules
        final List<VirtEngineFactory> veFactories = (List<VirtEngineFactory>) (List) factoryRegistry.getFactories(VirtEngineFactory.class);
        for (VirtEngineFactory f : veFactories)
            addProtocolEngine(f.buildProtocolEngine());


    }

    public void addProtocolEngine(VirtEngine engine) {
        synchronized (this.virtEngines) {
            this.virtEngines.add(engine);
        }
    }

    @Handler
    public void handleProjectRemovedMessage(ProjectRemovedMessage message) {
        synchronized (this.virtRunners) {
            // Iterates over a snapshot because stop removes entries from the live map during the
            // loop.
            final ArrayList<VirtRunningData> copy = new ArrayList<VirtRunningData>(this.virtRunners.values());
            for (VirtRunningData virtRunningData : copy) {
                final Virt virt = virtRunningData.runner.getVirt();
                final GenericMockService mockService = virt.getGenericMockService();
                try {
                    // Projects are compared by identity, so only services of that exact project
                    // instance are stopped; a failure on one service is logged and the loop goes
                    // on.
                    if (mockService.getProject() == message.getProject())
                        this.stop(virtRunningData.runner);
                } catch (SvpException e) {
                    log.error("Error stopping the virtual service on project close", e);
                }
            }
        }
    }

    /**
     * simply calls start(virt,true),
     *
     * @param virt the virt server to launch
     * @return a VirtRunner , which controls the virts execution. This will only be non-null if one of the virt engines were able to launch the virt properly.
     */
    @Override
    public VirtRunner start(Virt virt) throws SvpException {
        return start(virt, true);
    }

    /**
     * @param virt            the virt server to launch
     * @param forcePortUsage  passed on to the virt engine that starts the virt
     * @return a VirtRunner , which controls the virts execution. This will only be non-null if one of the virt engines were able to launch the virt properly.
     */
    @Override
    public VirtRunner start(Virt virt, boolean forcePortUsage) throws SvpException {

        synchronized (this.virtRunners) {
            // A virt that is already running is returned as it is, without asking any engine, so
            // it is never started twice.
            final VirtRunningData running = virtRunners.get(virt.getVirtID());
            if (running != null)
                return running.runner;

            final VirtEngine virtEngine = findFirstEngineThatCanStart(virt);

            // Null when no engine accepts the virt, so callers must check the result.
            if (virtEngine == null)
                return null;

            // If the engine throws, nothing is recorded and no start message is posted.
            VirtRunner runner = virtEngine.start(virt, forcePortUsage);


            // Recorded before the start message is posted, so the runner can already be found
            // through getVirtRunner when the message goes out.
            virtRunners.put(virt.getVirtID(), new VirtRunningData(runner, virtEngine));
            virtEngine.postStartMessage(runner);
            return runner;
        }
    }

    private VirtEngine findFirstEngineThatCanStart(Virt virt) {
        synchronized (virtEngines) {
            for (VirtEngine ve : virtEngines) {
                if (ve.canStart(virt)) {
                    return ve;
                }
            }
            return null;
        }
    }

    @Override
    public void stop(VirtRunner virtRunner) throws SvpException {
        // The entry is removed first, so a second stop for the same id only logs a warning; the
        // runner is stopped by the engine that started it.
        final VirtRunningData virtRunningData = virtRunners.remove(virtRunner.getVirt().getVirtID());
        if (virtRunningData == null) {
            log.warn("Tried to stop the virtual service but it was not running");
            return;
        }

        virtRunningData.engine.stop(virtRunningData.runner);
    }

    @Override
    public VirtRunner getVirtRunner(Virt virt) {
        final VirtRunningData virtRunningData = virtRunners.get(virt.getVirtID());
        if (virtRunningData != null)
            return virtRunningData.runner;
        return null;
    }

    @Override
    public void subscribe(Object object) {
        eventBus.register(object);
    }

    @Override
    public void unsubscribe(Object object) {
        eventBus.unregister(object);
    }

    protected static class VirtRunningData {
        public final VirtRunner runner;
        public final VirtEngine engine;

        private VirtRunningData(VirtRunner runner, VirtEngine engine) {
            this.runner = runner;
            this.engine = engine;
        }
    }

}
