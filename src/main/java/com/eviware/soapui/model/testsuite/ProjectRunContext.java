package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * The values that a run of a project's test suites shares.
 */
public interface ProjectRunContext extends PropertyExpansionContext {
}
