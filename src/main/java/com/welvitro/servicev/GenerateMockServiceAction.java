package com.welvitro.servicev;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generate Virtual Service: a virt of an API, with an operation (SOAP) or a resource for each
 * method (REST), each with one response: a SOAP one holds the skeleton of the operation's output.
 */
public class GenerateMockServiceAction extends AbstractSoapUIAction<Interface> {
    private static final Logger log = LoggerFactory.getLogger(GenerateMockServiceAction.class);
    public static final String SOAPUI_ACTION_ID = "GenerateMockServiceAction";

    public GenerateMockServiceAction() {
        super("Generate Virtual Service", "Generates a virtual service of this API");
    }

    @Override
    public void perform(Interface target, Object param) {
        // The virt gets the default name and is selected and shown.
        generateMockService(target, false, null);
    }

    /**
     * The virt, named after the API unless a name is given; null for an API of another kind.
     */
    public AbstractHttpMockService generateMockService(Interface api, boolean silent, String name) {
        // An API named "Pets" gives "Pets Virt".
        String virtName = name != null ? name : api.getName() + " Virt";
        AbstractHttpMockService virt = null;
        if (api instanceof WsdlInterface) {
            // The virt is added to the API's own project.
            WsdlMockService mockService = ((WsdlInterface) api).getProject().addNewMockService(virtName);
            for (WsdlOperation operation : ((WsdlInterface) api).getOperationList()) {
                // Each operation gets a mock operation of the same name with one response,
                // "Response 1".
                WsdlMockResponse response = mockService.addNewMockOperation(operation.getName()).addNewMockResponse("Response 1");
                try {
                    // A failure to build the content is logged and leaves that response as it was.
                    // The other operations still get theirs.
                    response.setResponseContent(WsdlInterfaceFactory.createMessage(operation, false));
                } catch (Exception e) {
                    log.warn("No response content for " + operation.getName() + ": " + e.getMessage());
                }
            }
            virt = mockService;
        } else if (api instanceof AbstractRestService) {
            RestMockService mockService = ((AbstractRestService) api).getProject().addNewRestMockService(virtName);
            addResources(mockService, ((AbstractRestService) api).getResourceList());
            virt = mockService;
        }
        // Silent callers get the virt without any change to what is selected or shown.
        if (virt != null && !silent) {
            UISupport.selectAndShow(virt);
        }
        return virt;
    }

    private static void addResources(RestMockService mockService, List<RestResource> resources) {
        for (RestResource resource : resources) {
            for (RestMethod method : resource.getRestMethodList()) {
                // A resource with several methods gets one action per method, all under the
                // resource's full path.
                mockService.addNewMockAction(RestTestRequestStep.getFullPath(resource), method.getMethod())
                        .addNewMockResponse("Response 1");
            }
            // Child resources are handled after their parent's methods, depth first, down to any
            // depth.
            addResources(mockService, resource.getChildResourceList());
        }
    }
}
