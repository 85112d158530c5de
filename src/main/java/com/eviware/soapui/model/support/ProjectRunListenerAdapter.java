package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;

/**
 * A project run listener that does nothing until a method is overridden.
 */
public class ProjectRunListenerAdapter implements ProjectRunListener {

    /**
     * Both methods are empty, so a subclass that needs only afterRun overrides just that one.
     */
    @Override
    public void beforeRun(ProjectRunner runner, ProjectRunContext context) {
    }

    @Override
    public void afterRun(ProjectRunner runner, ProjectRunContext context) {
    }
}
