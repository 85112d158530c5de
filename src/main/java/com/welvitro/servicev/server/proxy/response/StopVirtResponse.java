package com.welvitro.servicev.server.proxy.response;

/**
 * The answer to a stop of a deployed virt.
 */
public class StopVirtResponse extends SvpProxyResponse {
    private boolean stopped;

    public StopVirtResponse(Response response) {
        super(response);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * stopped stays false until it is set here, whatever the response is.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
