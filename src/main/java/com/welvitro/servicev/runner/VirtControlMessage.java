/*
 * Event-bus message that carries one start or stop request for a virtualized service, identified
 * by project, name and a url value. Handlers answer it by writing an exit code and text back into
 * the same object.
 */
package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * ServiceV Start and Stop virtual services message.
 */

public class VirtControlMessage implements ReadyApiMessage {
    /**
     * Result codes handlers can set; a newly built message holds OK_CODE and an empty message
     * until a handler changes them.
     */
    public static final int OK_CODE = 0;
    public static final int VIRT_NOT_FOUND_CODE = 1;
    public static final int CANNOT_CONNECT_CODE = 2;
    public static final int VIRT_INTERNAL_ERROR_CODE = 3;

    private boolean isStart;
    private WsdlProject project;
    private String name;
    private String url;
    private int exitCode;
    private String message;

    public VirtControlMessage(WsdlProject project,
                              boolean isStart,
                              String name,
                              String url) {
        this.isStart = isStart;
        this.project = project;
        this.name = name;
        this.url = url;
        this.exitCode = 0;
        this.message = "";
    }

    /**
     * True for a start request, false for a stop request.
     */
    public boolean isStarted() {
        return isStart;
    }

    public Object getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return url;
    }

    public int getExitCode() { return exitCode; }

    public void setExitCode(int code) { this.exitCode = code; }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) { this.message = msg; }
}
