package com.eviware.loadui.ui;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.LicensedClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

@Singleton
public class LoadUIUIModuleGui extends LicensedClassicModuleGui {

    @Inject
    public LoadUIUIModuleGui(Workspace workspace) {
        super(workspace, LoadUIUIModule.MODULE_TYPE, LicensedModule.loadUI, BackupStarterPages.LOAD);
    }
}
