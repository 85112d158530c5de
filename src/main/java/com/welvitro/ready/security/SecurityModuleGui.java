package com.welvitro.ready.security;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.LicensedClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

/**
 * The injector gives every caller the same instance.
 */
@Singleton
public class SecurityModuleGui extends LicensedClassicModuleGui {

    @Inject
    public SecurityModuleGui(Workspace workspace) {
        super(workspace, SecurityModule.MODULE_TYPE, LicensedModule.Secure, BackupStarterPages.SECURE);
    }

    /**
     * The projects, each with the security tests of its test cases.
     */
    @Override
    public boolean accepts(ModelItem modelItem) {
        // Security test folders are accepted besides whatever the base class accepts.
        return super.accepts(modelItem) || modelItem instanceof SecurityTestsModelItem;
    }
}
