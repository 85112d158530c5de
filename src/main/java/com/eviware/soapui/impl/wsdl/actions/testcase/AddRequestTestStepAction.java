package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.ui.readydialog.support.AddTestRequestDialog;
import com.eviware.soapui.ui.readydialog.support.AddTestRequestDialogFactory;
import com.google.inject.Inject;
import com.welvitro.ready.apis.toolbar.GenericAddRequestToTestCaseAction;

/**
 * Adds a request step to a test case: the user picks a REST method or a SOAP operation (or one of
 * their requests) of the test case's project in the add-request dialog, and the step is made of
 * its request as "Add to test" makes it. Cancel adds nothing.
 */
public abstract class AddRequestTestStepAction extends AbstractSoapUIAction<WsdlTestCase> {
    private static final MessageSupport messages = MessageSupport.getMessages(AddRequestTestStepAction.class);
    private final AddTestRequestDialogFactory dialogFactory;
    private final Class<?> apiType;

    protected AddRequestTestStepAction(AddTestRequestDialogFactory dialogFactory, Class<?> apiType, String name, String description) {
        super(name, description);
        this.dialogFactory = dialogFactory;
        this.apiType = apiType;
    }

    @Override
    public void perform(WsdlTestCase testCase, Object param) {
        WsdlProject project = testCase.getTestSuite().getProject();
        // Only the SOAP action is built with WsdlInterface.class, so every other apiType takes the
        // REST dialog and wording.
        boolean soap = apiType == WsdlInterface.class;
        // With no API of the wanted kind in the project, the user is told so and no dialog opens.
        if (project.getInterfaceList().stream().noneMatch(apiType::isInstance)) {
            UISupport.showInfoMessage(messages.get("AddRequestTestStepAction.NoApis", soap ? "SOAP" : "REST"), getName());
            return;
        }
        AddTestRequestDialog dialog = soap ? dialogFactory.createWsdlDialog(project) : dialogFactory.createRestDialog(project);
        // The selection is read after setVisible returns.
        dialog.setVisible(true);
        Object selection = dialog.getSelection();
        // A method or operation stands for its first request. A request is used as it is. A null
        // or any other selection gives null, and nothing is added.
        Request request = selection instanceof RestMethod ? firstRequest((RestMethod) selection)
                : selection instanceof WsdlOperation ? firstRequest((WsdlOperation) selection)
                : selection instanceof RestRequest || selection instanceof WsdlRequest ? (Request) selection : null;
        if (request == null) {
            return;
        }
        GenericAddRequestToTestCaseAction.addStep(testCase, request);
    }

    private static Request firstRequest(RestMethod method) {
        // A method without requests gets a new "Request 1". The new request stays in the project
        // even though it was made only for the step.
        return method.getRequestList().isEmpty() ? method.addNewRequest("Request 1") : method.getRequestList().get(0);
    }

    private static Request firstRequest(WsdlOperation operation) {
        // An operation without requests gets a new "Request 1". The new request stays in the
        // project even though it was made only for the step.
        return operation.getRequestList().isEmpty() ? operation.addNewRequest("Request 1") : operation.getRequestList().get(0);
    }

    @ActionConfiguration(targetType = WsdlTestCase.class)
    public static class Rest extends AddRequestTestStepAction {
        @Inject
        public Rest(AddTestRequestDialogFactory dialogFactory) {
            // AbstractRestService.class is the type that the project's interfaces are matched
            // against.
            super(dialogFactory, AbstractRestService.class, "Add REST Request", "Adds a step that sends a request of a REST method");
        }
    }

    @ActionConfiguration(targetType = WsdlTestCase.class)
    public static class Soap extends AddRequestTestStepAction {
        @Inject
        public Soap(AddTestRequestDialogFactory dialogFactory) {
            // WsdlInterface.class is what makes perform use the SOAP dialog and wording.
            super(dialogFactory, WsdlInterface.class, "Add SOAP Request", "Adds a step that sends a request of a SOAP operation");
        }
    }
}
