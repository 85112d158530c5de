/*
 * Toolbar action that opens a modal dialog for a project's WS-Security configurations, built as a
 * panel over the project's WSS container. It is enabled only for a non-null, open project, and
 * getTargetModelItem returns null for any other target.
 */
package com.welvitro.ready.apis.actions.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.project.WSSTabPanel;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.welvitro.ready.ui.actions.toolbar.AbstractModalDialogToolbarAction;

import java.awt.Component;

@ActionConfiguration(targetType = WsdlProject.class)
public class WsSecurityConfigAction extends AbstractModalDialogToolbarAction<WsdlProject> {

    public WsSecurityConfigAction() {
        super("WS-Security configurations", "Manages Security-related configurations", WsdlProject.class);
    }

    @Override
    protected Component buildComponent(WsdlProject wsdlProject) {
        // Records the analytics event each time the dialog content is built, before the panel is
        // created.
        Analytics.trackAction(ReadyApiActions.OPEN_WSS_CONFIG);
        return new WSSTabPanel(wsdlProject.getWssContainer());
    }

    @Override
    public WsdlProject getTargetModelItem() {
        // Calls the superclass getter twice: once to test the target and once to return it.
        return (shouldBeEnabledFor(super.getTargetModelItem()))? super.getTargetModelItem() : null;
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProject target) {
        return target != null && target.isOpen();
    }
}
