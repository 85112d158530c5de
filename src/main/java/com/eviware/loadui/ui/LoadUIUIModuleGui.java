package com.eviware.loadui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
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
        // Ties this GUI to the loadUI licence and to the load-test backup starter page.
        super(workspace, LoadUIUIModule.MODULE_TYPE, LicensedModule.loadUI, BackupStarterPages.LOAD);
    }

    /**
     * The projects, each with its load tests.
     */
    @Override
    public boolean accepts(ModelItem modelItem) {
        // Load tests are accepted even where the base class turns them down.
        return super.accepts(modelItem) || modelItem instanceof LoadTestModelItem;
    }
}
