package com.welvitro.ready.functional;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.LicensedClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

@Singleton
public class FunctionalModuleGui extends LicensedClassicModuleGui {

    @Inject
    public FunctionalModuleGui(Workspace workspace) {
        super(workspace, FunctionalModule.MODULE_TYPE, LicensedModule.SoapUIPro, BackupStarterPages.FUNCTIONAL);
    }
}
