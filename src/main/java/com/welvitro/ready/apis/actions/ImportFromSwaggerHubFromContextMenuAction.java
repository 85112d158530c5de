/*
 * Context-menu variant of the project importer action, placed after the export action in the
 * enabled project action group. It runs the inherited import and then records an analytics event,
 * which is skipped if the import throws.
 */
package com.welvitro.ready.apis.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.welvitro.readyapi.integrations.importers.swaggerhub.ImportFromSwaggerHubAction;

@ActionConfiguration(actionGroup = "EnabledWsdlProjectActions", afterAction = "ExportSwaggerAction")
public class ImportFromSwaggerHubFromContextMenuAction extends ImportFromSwaggerHubAction {
    @Override
    public void perform(WsdlProject target, Object paramObject) {
        super.perform(target, paramObject);
        Analytics.trackAction(ReadyApiActions.IMPORT_FROM_SWAGGERHUB);
    }
}
