package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;

/**
 * Generate TestSuite: a test suite of the service with a test case for each method of its
 * resources, whose step sends the method's first request.
 */
public class GenerateRestTestSuiteAction extends AbstractSoapUIAction<RestService> {

    public GenerateRestTestSuiteAction() {
        super("Generate TestSuite", "Generates a TestSuite with a TestCase for each method of this service");
    }

    @Override
    public void perform(RestService target, Object param) {
        UISupport.selectAndShow(generateTestSuite(target, false));
    }

    public WsdlTestSuite generateTestSuite(RestService service, boolean useDefaults) {
        // Added to the service's project under a name like "Pets TestSuite" for a service named
        // Pets.
        WsdlTestSuite testSuite = service.getProject().addNewTestSuite(service.getName() + " TestSuite");
        addTestCases(testSuite, service.getResourceList());
        return testSuite;
    }

    private static void addTestCases(WsdlTestSuite testSuite, List<RestResource> resources) {
        for (RestResource resource : resources) {
            for (RestMethod method : resource.getRestMethodList()) {
                // A method without requests gets a new "Request 1", so generating also changes the
                // service. Otherwise the method's first request is used.
                RestRequest request = method.getRequestList().isEmpty() ? method.addNewRequest("Request 1") : method.getRequestList().get(0);
                testSuite.addNewTestCase(method.getName() + " TestCase").addTestStep(RestRequestStepFactory.createConfig(request, method.getName()));
            }
            // Depth first, so test cases follow the resource tree: a resource's methods come
            // before its children's.
            addTestCases(testSuite, resource.getChildResourceList());
        }
    }
}
