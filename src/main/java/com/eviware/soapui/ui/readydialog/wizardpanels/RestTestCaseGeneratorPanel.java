package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.license.api.LicenseManagerService;

import java.net.URI;
import java.util.Map;

/**
 * Generates tests for the REST address entered: a service of its host with a resource of its path
 * and a GET request.
 */
public class RestTestCaseGeneratorPanel extends AbstractTestGeneratorPanel {

    public RestTestCaseGeneratorPanel(LicenseManagerService licenseManagerService) {
        super(licenseManagerService);
    }

    @Override
    protected ModelItem createApi(Map<String, Object> context, WsdlProject project) {
        URI uri = (URI) context.get(URISetupPanel.URI);
        RestService service = project.addNewRestService(uri.getHost());
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        RestMethod method = service.addNewResource(path, path).addNewMethod("GET", "GET");
        method.addNewRequest("Request 1");
        return service;
    }
}
