/*
 * Builds projects, test suites and functional test cases from chosen APIs: SOAP interfaces, REST
 * resources, XML-RPC methods, or typed endpoint URLs paired with HTTP methods. Each builder either
 * puts one step per request into a single test case or makes a separate test case per request, and
 * each SOAP step also gets a "SOAP Response" assertion. The URI and URL builders create a REST
 * service for each non-empty entry and one suite named after the first service. If an exception
 * occurs, they show its message, remove the project from the workspace and return the test cases
 * built so far.
 */
package com.eviware.soapui.ui.readydialog.steps.common;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepFactory;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class WsdlProjectBuilder {

	private static final String SOAP_PROJECT_NAME = "SOAP Project";
	private static final String REST_PROJECT_NAME = "REST Project";

	/**
	 * Projects are added to and removed from this workspace, and new project names are made
	 * against its project list.
	 */
	private WorkspaceImpl workspace;

	public WsdlProjectBuilder(WorkspaceImpl workspace) {
		this.workspace = workspace;
	}

	/**
	 * createSingleRestTestCase looks up a test case by this name or creates one, so later requests
	 * in the same suite are appended to that one case.
	 */
	public static final String SINGLE_TEST_CASE_NAME = "TestCase";

	/**
	 * Only the first interface's project is used, so the array must have at least one element;
	 * when that project is null, it is returned without being renamed or added.
	 */
	public WsdlProject createWsdlProject(WsdlInterface[] selectedOperation) {
		WsdlProject project = selectedOperation[0].getProject();
		if (project != null) {
			project.setName(createProjectName(SOAP_PROJECT_NAME));
			workspace.addProject(project);
		}
		return project;
	}

	public List<WsdlTestCase> createWsdlFunctionalTests(boolean singleTestCase, List<WsdlOperation> operations) {
		if (singleTestCase) {
			// Arrays.asList wraps the single test case in a fixed-size list; the REST and XML-RPC
			// inputs are passed as empty lists.
			return Arrays.asList(createSingleTestCaseForAllAPI(
					operations, Collections.<RestResource>emptyList(), Collections.<XmlRpcMethod>emptyList()));
		} else {
			return createMultipleTestCaseForAllAPI(
					operations, Collections.<RestResource>emptyList(), Collections.<XmlRpcMethod>emptyList());
		}
	}

	public WsdlProject createRestProject(RestService service, List<RestResource> operations) {
		WsdlProject project = service.getProject();
		// The fixed REST name is set as is, without going through createProjectName.
		project.setName(REST_PROJECT_NAME);
		workspace.addProject(project);
		return project;
	}

	public List<WsdlTestCase> createRESTFunctionalTests(boolean singleTestCase,
														AbstractRestService restService, List<RestResource> resources) {
		if (singleTestCase) {
			return Arrays.asList(createSingleTestCaseForAllAPI(
					Collections.<WsdlOperation>emptyList(), resources, Collections.<XmlRpcMethod>emptyList()));
		} else {
			return createMultipleTestCaseForAllAPI(
					Collections.<WsdlOperation>emptyList(), resources, Collections.<XmlRpcMethod>emptyList());
		}
	}

	public WsdlProject createProjectFromURI() throws SoapUIException {
		// The project is created in the workspace under a name made against its existing projects.
		return workspace.createProject(createProjectName(REST_PROJECT_NAME), null);
	}


	public String createProjectName(String preferredName) {
		// ModelItemNamer receives the workspace's current project list, so the name is chosen with
		// respect to projects already present.
		return ModelItemNamer.createName(preferredName, workspace.getProjectList());
	}

	public List<WsdlTestCase> createTestCasesFromUri(boolean singleTestCase, WsdlProject project,
													 List<JTextField> endpointTextFieldList, List<JComboBox<RestRequestInterface.HttpMethod>> requestMethodsList) {
		List<WsdlTestCase> testCases = new ArrayList<>();
		try {
			WsdlTestSuite suite = null;
			int index = 0;
			for (int i = 0; i < endpointTextFieldList.size(); i++) {
				String endPointUri = endpointTextFieldList.get(i).getText();
				// Blank fields are skipped and do not advance index. For example, fields "a", "",
				// "b" give index 0 and 1, so the steps are named "Request 1" and "Request 2".
				if (!StringUtils.isNullOrEmpty(endPointUri)) {
					endPointUri = endPointUri.trim();
					RestRequest request = new RestServiceBuilder().createRestServiceWithMethod(
							project, endPointUri, (RestRequestInterface.HttpMethod) requestMethodsList.get(i).getSelectedItem(), false);

					// The suite is created once, from the service of the first non-empty entry;
					// requests from later entries go into that same suite.
					if (suite == null) {
						AbstractRestService restService = (AbstractRestService) request.getResource().getInterface();
						suite = project.addNewTestSuite(restService.getName() + " TestSuite");
					}
					WsdlTestCase testCase = createFunctionalTests(singleTestCase, suite, request, index);
					testCases.add(testCase);
					index++;
				}
			}
		} catch (Exception ce) {
			UISupport.showErrorMessage(ce.getMessage());
			if (project != null) {
				workspace.removeProject(project);
			}
		}
		return testCases;
	}

	public List<WsdlTestCase> createTestCasesFromUrls(boolean singleTestCase, WsdlProject project, List<String> urls, List<RestRequestInterface.HttpMethod> requestMethodsList) {
		List<WsdlTestCase> testCases = new ArrayList<>();
		RestServiceBuilder restServiceBuilder = new RestServiceBuilder();
		try {
			WsdlTestSuite suite = null;
			int index = 0;
			for (int i = 0; i < urls.size(); i++) {
				String urlName = urls.get(i);
				if (!StringUtils.isNullOrEmpty(urlName)) {
					// Unlike the URI variant, the trimmed URL is first passed through
					// HttpUtils.completeUrlWithHttpIfProtocolIsMissing before the service is
					// built.
					String urlNameToSend = HttpUtils.completeUrlWithHttpIfProtocolIsMissing(urlName.trim());
					RestRequest request = restServiceBuilder.createRestServiceWithMethod(project, urlNameToSend, requestMethodsList.get(i), false);

					if (suite == null) {
						AbstractRestService restService = (AbstractRestService) request.getResource().getInterface();
						suite = project.addNewTestSuite(restService.getName() + " TestSuite");
					}
					WsdlTestCase testCase = createFunctionalTests(singleTestCase, suite, request, index);

					testCases.add(testCase);
					index++;
				}
			}
		} catch (Exception ce) {
			UISupport.showErrorMessage(ce.getMessage());
			if (project != null) {
				workspace.removeProject(project);
			}
		}
		return testCases;
	}

	/**
	 * index takes part in naming in both branches: it sets the step number in the single case and
	 * the case number in the separate case.
	 */
	public WsdlTestCase createFunctionalTests(boolean singleTestCase, WsdlTestSuite suite,
											  RestRequest request, int index) {
		if (singleTestCase) {
			return createSingleRestTestCase(suite, request, index);
		} else {
			return createSeparateRestTestCase(suite, request, index);
		}
	}

	private WsdlTestCase createSingleRestTestCase(WsdlTestSuite suite, RestRequest request, int index) {
		// Reuses the suite's "TestCase" if it exists, so repeated calls stack steps "Request 1",
		// "Request 2" and so on; index 2 gives "Request 3".
		WsdlTestCase testCase = suite.getTestCaseByName(SINGLE_TEST_CASE_NAME);
		if (testCase == null)
			testCase = suite.addNewTestCase(SINGLE_TEST_CASE_NAME);
		testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request " + (index + 1)));
		return testCase;
	}

	private WsdlTestCase createSeparateRestTestCase(WsdlTestSuite suite, RestRequest request, int index) {
		AbstractRestService restService = (AbstractRestService) request.getResource().getInterface();
		// The number comes from index + 1 (index 0 gives "<service> TestCase 1"), and the case's
		// only step is always named "Request 1".
		WsdlTestCase testCase = suite.addNewTestCase(restService.getName() + " TestCase " + (index + 1));
		testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request 1"));
		return testCase;
	}

	public List<RestResource> getResourcesForTests(AbstractRestService restService) {
		List<RestResource> resources = new ArrayList<>();
		// The operations are copied into a new list, so the caller can change the result without
		// touching the service's own list.
		RestResource[] resourcesArr = restService.getOperationList().toArray(new RestResource[restService.getOperationList().size()]);
		for (RestResource resource : resourcesArr) {
			resources.add(resource);
		}
		return resources;
	}

	/**
	 * Flattens the operations of all interfaces, in array order and then in each interface's
	 * operation order.
	 */
	public List<WsdlOperation> getOperationsForTest(WsdlInterface[] operations) {
		List<WsdlOperation> wsdlTestOperations = new ArrayList<>();
		for (WsdlInterface inter : operations) {
			WsdlOperation[] ops = inter.getOperationList().toArray(new WsdlOperation[inter.getOperationList().size()]);
			for (WsdlOperation op : ops) {
				wsdlTestOperations.add(op);
			}
		}
		return wsdlTestOperations;
	}

	public WsdlTestCase createSingleTestCaseForAllAPI(List<WsdlOperation> wsdlTestOperations,
													  List<RestResource> selectedRestResources, List<XmlRpcMethod> xmlRpcMethods) {
		// The project comes from the first non-empty list; if all three lists are empty it is
		// null, so callers must pass at least one item.
		WsdlProject project = getProjectFrom(wsdlTestOperations, selectedRestResources, xmlRpcMethods);
		// Suite and case names start from the project name and are passed through getUniqueName
		// against the project and the suite respectively.
		WsdlTestSuite testSuite = project.addNewTestSuite(ModelItemNamer.getUniqueName(
				project.getName() + " TestSuite", project));
		WsdlTestCase testCase = testSuite.addNewTestCase(ModelItemNamer.getUniqueName(
				project.getName() + " TestCase", testSuite));
		for (WsdlOperation wsdlTestOperation : wsdlTestOperations) {
			for (com.eviware.soapui.model.iface.Request req : wsdlTestOperation.getRequestList()) {
				WsdlTestRequestStep wsdlTestRequestStep = (WsdlTestRequestStep) testCase.addTestStep(
						WsdlTestRequestStepFactory.createConfig((WsdlRequest) req,
								wsdlTestOperation.getInterface().getName() + " " + wsdlTestOperation.getName() + "-" + req.getName()));
				addSoapResponseAssertion(wsdlTestRequestStep);
			}
		}
		// Each selected resource is expanded to itself and all its descendants, and
		// ensureRequestsExist runs before the request list is read.
		for (RestResource resource : collectAllResources(selectedRestResources)) {
			ensureRequestsExist(resource);
			for (com.eviware.soapui.model.iface.Request request : resource.getRequestList()) {
				testCase.addTestStep(RestRequestStepFactory.createConfig((RestRequest) request,
						(StringUtils.isNullOrEmpty(resource.getName()) ? resource.getFullPath(false) : resource.getName())
								+ " " + ((RestRequest) request).getMethod().toString() + " " + request.getName()));
			}
		}
		for (XmlRpcMethod xmlRpcMethod : xmlRpcMethods) {
			for (com.eviware.soapui.model.iface.Request request : xmlRpcMethod.getRequestList()) {
				testCase.addTestStep(XmlRpcTestStepFactory.createConfig((XmlRpcRequest) request, xmlRpcMethod.getName()
						+ " " + request.getName()));
			}
		}
		return testCase;
	}

	public List<WsdlTestCase> createMultipleTestCaseForAllAPI(List<WsdlOperation> wsdlTestOperations,
															  List<RestResource> selectedRestResources, List<XmlRpcMethod> xmlRpcMethods) {
		WsdlProject project = getProjectFrom(wsdlTestOperations, selectedRestResources, xmlRpcMethods);
		WsdlTestSuite testSuite = project.addNewTestSuite(ModelItemNamer.getUniqueName(
				project.getName() + " TestSuite", project));
		List<WsdlTestCase> testCases = new ArrayList<>();
		for (WsdlOperation wsdlTestOperation : wsdlTestOperations) {
			for (com.eviware.soapui.model.iface.Request req : wsdlTestOperation.getRequestList()) {
				// Each request gets its own test case, named "<interface>-<operation>-<request>
				// TestCase"; unlike the single-case path, these names do not go through
				// getUniqueName.
				WsdlTestCase testCase = testSuite.addNewTestCase(wsdlTestOperation.getInterface().getName()
						+ "-" + wsdlTestOperation.getName() + "-" + req.getName() + " TestCase");
				WsdlTestRequestStep wsdlTestRequestStep = (WsdlTestRequestStep) testCase.addTestStep(
						WsdlTestRequestStepFactory.createConfig((WsdlRequest) req, wsdlTestOperation.getName() + " " + req.getName()));
				addSoapResponseAssertion(wsdlTestRequestStep);
				testCases.add(testCase);
			}
		}
		for (RestResource resource : collectAllResources(selectedRestResources)) {
			ensureRequestsExist(resource);
			for (com.eviware.soapui.model.iface.Request request : resource.getRequestList()) {
				WsdlTestCase testCase = testSuite.addNewTestCase((StringUtils.isNullOrEmpty(resource.getName()) ?
						resource.getFullPath(false) : resource.getName())
						+ "-" + request.getName() + " TestCase");
				testCase.addTestStep(RestRequestStepFactory.createConfig((RestRequest) request,
						((RestRequest) request).getMethod().toString() + " Request"));
				testCases.add(testCase);
			}
		}
		for (XmlRpcMethod xmlRpcMethod : xmlRpcMethods) {
			for (com.eviware.soapui.model.iface.Request request : xmlRpcMethod.getRequestList()) {
				WsdlTestCase testCase = testSuite.addNewTestCase(xmlRpcMethod.getName() + "-" + request.getName() + " TestCase");
				testCase.addTestStep(XmlRpcTestStepFactory.createConfig((XmlRpcRequest) request, xmlRpcMethod.getName()
						+ " " + request.getName()));
				testCases.add(testCase);
			}
		}
		return testCases;
	}

	/**
	 * Precedence is SOAP operations, then REST resources, then XML-RPC methods; only the first
	 * element of the first non-empty list is consulted.
	 */
	private WsdlProject getProjectFrom(List<WsdlOperation> wsdlTestOperations, List<RestResource> selectedRestResources, List<XmlRpcMethod> xmlRpcMethods) {
		WsdlProject project = null;
		if (!wsdlTestOperations.isEmpty()) {
			project = wsdlTestOperations.get(0).getProject();
		} else if (!selectedRestResources.isEmpty()) {
			project = selectedRestResources.get(0).getProject();
		} else if (!xmlRpcMethods.isEmpty()) {
			project = xmlRpcMethods.get(0).getProject();
		}
		return project;
	}

	/**
	 * Adds a "Request 1" to every method that has no requests, so each method yields at least one
	 * test step.
	 */
	private void ensureRequestsExist(RestResource resource) {
		for (RestMethod method : resource.getRestMethodList()) {
			if (method.getRequestList().isEmpty())
				method.addNewRequest("Request 1");
		}
	}

	private void addSoapResponseAssertion(WsdlTestRequestStep wsdlTestRequestStep) {
		wsdlTestRequestStep.getTestRequest().addAssertion("SOAP Response");
	}

	/**
	 * If both a resource and its descendant are selected, the descendant is collected twice, once
	 * under each.
	 */
	private List<RestResource> collectAllResources(List<RestResource> selectedRestResources) {
		List<RestResource> collectedResources = new ArrayList<>();
		for (RestResource resource : selectedRestResources) {
			collectResourceTree(resource, collectedResources);
		}
		return collectedResources;
	}

	/**
	 * Walks depth first with the parent before its children, appending to the list it is given and
	 * returning that same list from both branches.
	 */
	private List<RestResource> collectResourceTree(RestResource resource, List<RestResource> collectedResources) {
		collectedResources.add(resource);
		if (!resource.getChildResourceList().isEmpty()) {
			for (RestResource child : resource.getChildResourceList()) {
				collectResourceTree(child, collectedResources);
			}
			return collectedResources;
		} else {
			return collectedResources;
		}
	}
}
