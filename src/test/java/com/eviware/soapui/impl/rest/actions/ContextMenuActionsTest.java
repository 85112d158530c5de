package com.eviware.soapui.impl.rest.actions;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.actions.method.NewRestRequestFromContextMenuAction;
import com.eviware.soapui.impl.rest.actions.mock.AddEmptyRestMockResourceFromContextMenuAction;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ContextMenuActionsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void addARestRequestAnEmptyMockResourceAndACopyOfAMockOperation() {
        WsdlProject project = new WsdlProject();
        RestMethod method = project.addNewRestService("Pets").addNewResource("pets", "/pets").addNewMethod("list", "GET");
        new NewRestRequestFromContextMenuAction().perform(method, "First");
        // An empty name gets the default "Request 1".
        new NewRestRequestFromContextMenuAction().perform(method, "");
        assertEquals("First", method.getRequestList().get(0).getName());
        assertEquals("Request 1", method.getRequestList().get(1).getName());

        RestMockService virt = project.addNewRestMockService("Virt");
        new AddEmptyRestMockResourceFromContextMenuAction().perform(virt, "/owners/{id}");
        RestMockAction resource = (RestMockAction) virt.getMockOperationList().get(0);
        assertEquals("/owners/{id}", resource.getResourcePath());
        // The new resource keeps the given path and starts with no responses.
        assertEquals(0, resource.getMockResponseCount());

        resource.addNewMockResponse("Found");
        AbstractSoapUIAction<RestMockAction> duplicate = new SoapUIActionRegistry(null).getAction("AddEmptyRestMockResourceAction");
        // This action, performed on an existing resource, duplicates it into the same service.
        duplicate.perform(resource, null);
        assertEquals(2, virt.getMockOperationCount());
        RestMockAction copy = (RestMockAction) virt.getMockOperationAt(1);
        // The result must be a new object, not the same resource listed twice.
        assertNotSame(resource, copy);
        assertEquals("Copy of /owners/{id}", copy.getName());
        assertEquals(RestRequestInterface.HttpMethod.GET, copy.getMethod());
        // The duplicate carries the original's responses, here "Found".
        assertEquals("Found", copy.getMockResponseAt(0).getName());
        assertTrue(((VirtActionSoapUIAction<?>) duplicate).canCreateActionFor(virt));
    }
}
