package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;

/**
 * A run of the test suites of a project.
 */
public interface ProjectRunner {

    /**
     * The project whose test suites this run covers.
     */
    Project getProject();
}
