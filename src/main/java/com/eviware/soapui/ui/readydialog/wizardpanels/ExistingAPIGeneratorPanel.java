package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.license.api.LicenseManagerService;

import java.util.Map;

/**
 * Generates tests for the API selected, copied into the new project.
 */
public class ExistingAPIGeneratorPanel extends AbstractTestGeneratorPanel {

    public ExistingAPIGeneratorPanel(LicenseManagerService licenseManagerService) {
        super(licenseManagerService);
    }

    @Override
    protected ModelItem createApi(Map<String, Object> context, WsdlProject project) {
        // Set by ExistingAPIPanel.leave(), which refuses to go on without a selection.
        AbstractInterface<?> api = (AbstractInterface<?>) context.get(ExistingAPIPanel.API);
        // The interface returned by the import, not the one selected, is what gets shown.
        return project.importInterface(api, api.getName());
    }
}
