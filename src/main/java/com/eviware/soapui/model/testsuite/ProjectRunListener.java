package com.eviware.soapui.model.testsuite;

/**
 * Told when a run of a project's test suites starts and ends.
 */
public interface ProjectRunListener {

    /**
     * ProjectRunListenerAdapter implements both as no-ops for listeners that need only one.
     */
    void beforeRun(ProjectRunner runner, ProjectRunContext context);

    void afterRun(ProjectRunner runner, ProjectRunContext context);
}
