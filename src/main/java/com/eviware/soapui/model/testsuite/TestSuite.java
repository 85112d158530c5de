package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * A suite of functional test cases of a project.
 */
public interface TestSuite extends ModelItem {

    Project getProject();

    /**
     * Wildcard typed, so callers can read test cases from it but add nothing except null.
     */
    List<? extends TestCase> getTestCaseList();

    int getTestCaseCount();

    TestCase getTestCaseByName(String name);

    boolean isDisabled();
}
