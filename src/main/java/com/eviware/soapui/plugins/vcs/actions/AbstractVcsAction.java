/*
 * Base for the project-level version control actions. An action is enabled only for a composite
 * project that has a version control integration registered in the shared registry.
 * getTargetModelItem takes the project from the current UI context and returns it only when
 * shouldBeEnabledFor accepts it, so a disabled action gets null as its target. Subclasses call
 * saveProject before opening dialogs, and from then on they work with the object it returns.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.ContextModelItemProvider;

import java.io.IOException;

abstract public class AbstractVcsAction extends AbstractSoapUIAction<WsdlProjectPro> implements TargetProvider<WsdlProjectPro> {

    private ContextModelItemProvider<WsdlProjectPro> contextModelItemProvider = new ContextModelItemProvider<>(WsdlProjectPro.class);

    public AbstractVcsAction(String name, String description) {
        super(name, description);
    }

    protected VcsIntegration getVcsIntegration(WsdlProjectPro wsdlProject) {
        return SimpleVcsIntegrationRegistry.instance().getVcsIntegrationByProject(wsdlProject);
    }

    /**
     * The workspace index is read before saving, and the project is fetched again at that index
     * after saving. Callers therefore get whatever object the workspace holds in that slot after
     * the save, not necessarily the reference they passed in.
     */
    protected static WsdlProjectPro saveProject(WsdlProjectPro wsdlProject) throws IOException {
        int projectIndex = ApplicationEnvironment.getWorkspace().getIndexOfProject(wsdlProject);
        wsdlProject.save();
        return (WsdlProjectPro) ApplicationEnvironment.getWorkspace().getProjectAt(projectIndex);
    }

    @Override
    public WsdlProjectPro getTargetModelItem() {
        WsdlProjectPro targetModelItem = contextModelItemProvider.getTargetModelItem();
        return shouldBeEnabledFor(targetModelItem) ? targetModelItem : null;
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProjectPro wsdlProjectPro) {
        // A null or non-composite project is rejected before the registry is asked, so the
        // integration lookup only happens for composite projects.
        if (wsdlProjectPro != null && wsdlProjectPro.isComposite()) {
            return getVcsIntegration(wsdlProjectPro) != null;
        }
        return false;
    }
}
