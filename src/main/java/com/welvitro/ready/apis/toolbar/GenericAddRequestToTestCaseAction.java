package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the selected request of a REST method or SOAP operation as a step to a test case of its
 * project, picked from the project's test cases, or to a new test case in a new test suite.
 */
public class GenericAddRequestToTestCaseAction extends AbstractToolBarAction<Request> {

    private static final String NEW_TEST_CASE = "<new TestCase>";

    public GenericAddRequestToTestCaseAction() {
        super("Add to test", "Add request to TestCase", Request.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(Request request) {
        // Only REST and SOAP requests, the two kinds addStep can turn into a step config. Requests
        // that already belong to a test step are left out.
        return (request instanceof RestRequest || request instanceof WsdlRequest) && !(request instanceof TestRequest);
    }

    @Override
    public void perform(Request request, Object param) {
        // The cast relies on shouldBeEnabledFor: RestRequest and WsdlRequest are both HTTP
        // requests of the project.
        WsdlProject project = ((AbstractHttpRequest<?>) request).getProject();
        // testCases and choices run in parallel. Entry i of choices labels testCases entry i, and
        // the new-test-case entry sits last, at index testCases.size().
        List<WsdlTestCase> testCases = new ArrayList<>();
        List<String> choices = new ArrayList<>();
        for (WsdlTestSuite suite : project.getTestSuiteList()) {
            for (WsdlTestCase testCase : suite.getTestCaseList()) {
                testCases.add(testCase);
                choices.add(suite.getName() + " / " + testCase.getName());
            }
        }
        // Added last so that, when the project has no test cases, it is the only choice and also
        // the default.
        choices.add(NEW_TEST_CASE);
        Object choice = UISupport.prompt("Select the TestCase to add the request to", "Add to test", choices.toArray(), choices.get(0));
        if (choice == null) {
            return;
        }
        int index = choices.indexOf(choice);
        WsdlTestCase testCase;
        // Any index past the test cases is the new-test-case entry.
        if (index < testCases.size()) {
            testCase = testCases.get(index);
        } else {
            // Unique names keep a later use from clashing with the suite and case made the first
            // time, e.g. "Demo TestSuite" and then a second, distinct name.
            WsdlTestSuite suite = project.addNewTestSuite(ModelItemNamer.getUniqueName(project.getName() + " TestSuite", project));
            testCase = suite.addNewTestCase(ModelItemNamer.getUniqueName(project.getName() + " TestCase", suite));
        }
        addStep(testCase, request);
    }

    /**
     * Adds a step of the request to the test case, named after the request and its parent, and selects it.
     */
    public static void addStep(WsdlTestCase testCase, Request request) {
        // For example, a request "Request 1" under the method "GET users" becomes "GET users
        // Request 1", made unique within the test case.
        String name = ModelItemNamer.getUniqueName(request.getParent().getName() + " " + request.getName(), testCase);
        UISupport.selectAndShow(testCase.addTestStep(request instanceof RestRequest
                ? RestRequestStepFactory.createConfig((RestRequest) request, name)
                : WsdlTestRequestStepFactory.createConfig((WsdlRequest) request, name)));
    }
}
