package com.eviware.soapui.actions;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.module.ModuleType;

/**
 * Opens the REST discovery panel of a project, with the discovery method that the parameter names
 * or the internal browser; the requests it records become REST services of that project.
 */
public class DiscoverRestResourcesProAction extends AbstractSoapUIAction<WsdlProjectPro> {

    public DiscoverRestResourcesProAction() {
        super("Discover REST APIs", "Records the REST requests of a browser or a client and adds their services to this project");
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        // Any other param, null included, opens the panel with no method chosen.
        RestDiscoveryMethod method = param instanceof RestDiscoveryMethod ? (RestDiscoveryMethod) param : null;
        // Shown in the Projects module screen, whichever module the action was started from.
        UISupport.showDesktopPanel(new RestDiscoveryDesktopPanel(project, method), ModuleType.PROJECTS.getId());
    }
}
