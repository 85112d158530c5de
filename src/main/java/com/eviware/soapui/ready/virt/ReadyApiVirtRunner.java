package com.eviware.soapui.ready.virt;

/**
 * Starts and stops the virtual services of one project by name.
 */
public interface ReadyApiVirtRunner {

    /**
     * virtName names one virtual service of the runner's project.
     */
    void run(String virtName) throws Exception;

    void stop(String virtName) throws Exception;

    /**
     * The result of the last run or stop: 0 when it succeeded.
     */
    int getExitCode();

    /**
     * The message of the last run or stop; empty when it succeeded.
     */
    String getMessage();
}
