package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

/**
 * A load test of a project.
 */
public interface LoadTest extends ModelItem {
}
