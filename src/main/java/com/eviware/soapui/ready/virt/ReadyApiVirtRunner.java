package com.eviware.soapui.ready.virt;

/**
 * Starts and stops the virtual services of one project by name.
 */
public interface ReadyApiVirtRunner {

    void run(String virtName) throws Exception;

    void stop(String virtName) throws Exception;
}
