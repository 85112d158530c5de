package com.welvitro.servicev.server.proxy.response;

/**
 * The answer to a start of a deployed virt.
 */
public class StartVirtResponse extends SvpProxyResponse {
    private boolean started;

    /**
     * With this form started stays false, whatever the response is.
     */
    public StartVirtResponse(Response response) {
        super(response);
    }

    public StartVirtResponse(Response response, boolean started) {
        super(response);
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }
}
