/*
 * Workspace-level project import action whose only change to the inherited flow is analytics:
 * regular (non-composite) imports are tracked with type "Regular", while perform just delegates to
 * the parent.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;

@ActionConfiguration(targetType = Workspace.class)
public class ProImportWsdlProjectAction extends InternalProImportWsdlProjectAction {

    @Override
    public void perform(Workspace workspace, Object param) {
        super.perform(workspace, param);
    }

    @Override
    protected void trackAction() {
        Analytics.trackAction(ReadyApiActions.IMPORT_PROJECT, "Type", "Regular");
    }
}
