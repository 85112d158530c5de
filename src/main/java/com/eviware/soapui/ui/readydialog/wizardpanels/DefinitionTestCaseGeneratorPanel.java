package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.ui.ImportDefinitionPanel;

import java.util.Map;

/**
 * Generates tests for the API of the imported definition: a WSDL interface or a REST service.
 */
public class DefinitionTestCaseGeneratorPanel extends AbstractTestGeneratorPanel {

    public DefinitionTestCaseGeneratorPanel(LicenseManagerService licenseManagerService) {
        super(licenseManagerService);
    }

    @Override
    protected ModelItem createApi(Map<String, Object> context, WsdlProject project) {
        String definition = (String) context.get(ImportDefinitionPanel.DEFINITION);
        String name = definition.replaceAll(".*[/\\\\]", "").replaceAll("[?.].*", "");
        if (definition.toLowerCase().contains("wsdl")) {
            WsdlInterface iface = project.addNewWsdlInterface(name);
            iface.setDefinition(definition);
            return iface;
        }
        com.eviware.soapui.impl.rest.RestService service = project.addNewRestService(name);
        service.setDefinitionUrl(definition);
        return service;
    }
}
