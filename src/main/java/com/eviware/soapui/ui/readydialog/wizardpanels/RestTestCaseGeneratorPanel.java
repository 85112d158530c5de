package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.readydialog.steps.common.WsdlProjectBuilder;
import com.welvitro.ready.license.api.LicenseManagerService;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

/**
 * Generates tests for the REST address entered: a service of its host with a resource of its path,
 * and a test case whose step sends a GET request to the address.
 */
public class RestTestCaseGeneratorPanel extends AbstractTestGeneratorPanel {

    public RestTestCaseGeneratorPanel(LicenseManagerService licenseManagerService) {
        super(licenseManagerService);
    }

    @Override
    protected ModelItem createApi(Map<String, Object> context, WsdlProject project) {
        // Set by URISetupPanel.leave(), which stores only an address that has a host.
        URI uri = (URI) context.get(URISetupPanel.URI);
        new WsdlProjectBuilder(project.getWorkspace()).createTestCasesFromUrls(true, project,
                Collections.singletonList(uri.toString()), Collections.singletonList(RestRequestInterface.HttpMethod.GET));
        // The project is new, so its first interface is taken as the service made from the
        // address.
        return project.getInterfaceList().get(0);
    }
}
