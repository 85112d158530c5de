package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.readydialog.steps.common.WsdlProjectBuilder;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.swagger.SwaggerUtils;

import java.io.File;
import java.util.Map;

/**
 * Generates tests for the API of the imported definition, imported as the new project dialog does
 * (a WSDL with its requests, a WADL, or a Swagger / OpenAPI definition): a test case with a step
 * for each request of the API.
 */
public class DefinitionTestCaseGeneratorPanel extends AbstractTestGeneratorPanel {

    public DefinitionTestCaseGeneratorPanel(LicenseManagerService licenseManagerService) {
        super(licenseManagerService);
    }

    @Override
    protected ModelItem createApi(Map<String, Object> context, WsdlProject project) throws Exception {
        String definition = (String) context.get(ImportDefinitionPanel.DEFINITION);
        // A local path is turned into a file: URI, so the importers always get a URL; any other
        // text is passed on as given.
        if (new File(definition).exists()) {
            definition = new File(definition).toURI().toString();
        }
        WsdlProjectBuilder builder = new WsdlProjectBuilder(project.getWorkspace());
        if (definition.toLowerCase().contains("wsdl")) {
            WsdlInterface[] interfaces = WsdlInterfaceFactory.importWsdl(project, definition, true);
            builder.createWsdlFunctionalTests(true, builder.getOperationsForTest(interfaces));
            // The first interface of the WSDL is the one shown.
            return interfaces[0];
        }
        AbstractRestService service;
        if (definition.toLowerCase().endsWith(".wadl")) {
            service = project.addNewRestService(definition.replaceAll(".*[/\\\\]", "").replaceAll("[?.].*", ""));
            new WadlImporter((RestService) service).initFromWadl(definition);
        } else {
            // Only the first service that the Swagger import returns gets tests.
            service = SwaggerUtils.importSwaggerFromUrl(project, definition, "application/json")[0];
        }
        builder.createRESTFunctionalTests(true, service, builder.getResourcesForTests(service));
        return service;
    }
}
