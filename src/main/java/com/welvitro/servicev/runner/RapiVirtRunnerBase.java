/*
 * Starts or stops a named virtualized service by posting a VirtControlMessage on the event bus,
 * then copying that message's exit code and text into its own fields for getExitCode and
 * getMessage. The one-argument run and stop pass an empty deployment id. Each call overwrites the
 * previous result, so read it before the next call.
 */
package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.core.EventBus;

import javax.annotation.Nullable;

/**
 * Generic virtual runner for ReadyAPI.
 * Starts and stops virtualized services by posting control messages on the event bus.
 */

public class RapiVirtRunnerBase implements ReadyApiVirtRunner {
    private final WsdlProject project;
    private int exitCode;
    private String message;

    public RapiVirtRunnerBase(final @Assisted @Nullable WsdlProject project) {
        this.project = project;
        exitCode = 0;
        message = "";
    }

    @Override
    public int getExitCode() {
        return exitCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void run(String name) throws Exception {
        run(name, "");
    }

    /*
    Start one specified virtualized service.
     */
    public void run(String virt, String deploymentId) throws Exception {
        // The deployment id travels in the message's url slot; true marks a start request.
        VirtControlMessage message = new VirtControlMessage(project, true, virt, deploymentId);
        EventBus.getEventBus().post(message);
        // The result is read right after post returns, so it holds whatever handlers set on the
        // message by then; with no change it stays 0 and empty.
        exitCode = message.getExitCode();
        this.message = message.getMessage();
    }

    @Override
    public void stop(String name) throws Exception {
        stop(name, "");
    }

    /*
    Stop one specified virtualized service.
     */
    public void stop(String virt, String deploymentId) throws Exception {
        VirtControlMessage message = new VirtControlMessage(project, false, virt, deploymentId);
        EventBus.getEventBus().post(message);
        exitCode = message.getExitCode();
        this.message = message.getMessage();
    }
}
