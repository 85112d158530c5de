package com.eviware.soapui.impl.rest.discovery;

import java.io.IOException;

/**
 * The recording of REST discovery as its proxy panel drives it.
 */
public interface RestDiscoveryProxyController {

    /**
     * Throws when the recording proxy cannot bind its port.
     */
    void startRecording() throws IOException;

    void stopRecording();

    boolean isRecording();

    /**
     * The port that the recording proxy listens on, or -1 while it does not run.
     */
    int getProxyPort();
}
