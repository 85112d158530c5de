package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;

import java.util.List;

/**
 * The program's own discovery methods: a new "Discovery" project and the REST discovery panel
 * with the internal browser or the recording proxy.
 */
public class RestDiscoveryStarter implements DiscoveryMethod {
    private final RestDiscoveryMethod method;

    public RestDiscoveryStarter(RestDiscoveryMethod method) {
        this.method = method;
    }

    @Override
    public String getLabel() {
        // Any value other than PROXY, including null, is described as the internal browser.
        return method == RestDiscoveryMethod.PROXY ? "Recording proxy" : "Internal browser";
    }

    @Override
    public String getDescription() {
        return method == RestDiscoveryMethod.PROXY ? "Record the requests that a client sends through an HTTP proxy"
                : "Record the requests of the pages that you browse";
    }

    /**
     * False: discoverResources opens a panel rather than returning requests, so the synchronous
     * call always returns an empty list.
     */
    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public List<DiscoveredRequest> discoverResourcesSynchronously(WorkspaceImpl workspace) {
        return List.of();
    }

    /**
     * Opens the discovery panel of a new project.
     */
    @Override
    public void discoverResources(WorkspaceImpl workspace) {
        try {
            // The "Discovery" name is made distinct from the workspace's project names. The cast
            // assumes the workspace creates a WsdlProjectPro.
            WsdlProjectPro project = (WsdlProjectPro) workspace.createProject(ModelItemNamer.createName("Discovery", workspace.getProjectList()));
            UISupport.showDesktopPanel(new RestDiscoveryDesktopPanel(project, method), ModuleType.PROJECTS.getId());
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
