/*
 * A do-nothing SvpEngine: both start variants and getVirtRunner return null, while stop,
 * subscribe, unsubscribe and the project-removal handler have empty bodies, so callers get an
 * engine that accepts every call but never runs or tracks a virt.
 */
package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ProjectRemovedMessage;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;

import net.engio.mbassy.listener.Handler;

public class NoopSvpEngine implements SvpEngine {

    @Handler
    public void handleProjectRemovedMessage(ProjectRemovedMessage message) {
    }

    @Override
    public VirtRunner start(Virt virt) throws SvpException {
        return null;
    }

    @Override
    public VirtRunner start(Virt virt, boolean b) throws SvpException {
        return null;
    }

    private VirtEngine findFirstEngineThatCanStart(Virt virt) {
        return null;
    }

    @Override
    public void stop(VirtRunner virtRunner) throws SvpException {
    }

    @Override
    public VirtRunner getVirtRunner(Virt virt) {
        return null;
    }

    @Override
    public void subscribe(Object o) {

    }

    @Override
    public void unsubscribe(Object o) {

    }

}
