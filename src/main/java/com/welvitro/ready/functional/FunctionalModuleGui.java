package com.welvitro.ready.functional;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.LicensedClassicModuleGui;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.ui.starterpage.BackupStarterPages;

/**
 * One instance per injector, so every request for the module's screen gets the same GUI.
 */
@Singleton
public class FunctionalModuleGui extends LicensedClassicModuleGui {

    @Inject
    public FunctionalModuleGui(Workspace workspace) {
        // The screen is gated on the SoapUIPro license and offers the FUNCTIONAL backup starter
        // page.
        super(workspace, FunctionalModule.MODULE_TYPE, LicensedModule.SoapUIPro, BackupStarterPages.FUNCTIONAL);
    }

    /**
     * The projects with their test suites, test cases and test steps, which open in their tabs.
     */
    @Override
    public boolean accepts(ModelItem modelItem) {
        // On top of what the base accepts, test suites, test cases and test steps open in this
        // module; any other item is left to other modules.
        return super.accepts(modelItem) || ModelSupport.isOneOf(modelItem, TestSuite.class, TestCase.class, TestStep.class);
    }

    /**
     * One panel at a time or tabs, as the preferences set, as in the APIs module.
     */
    @Override
    protected DesktopType getDesktopType() {
        return loadDesktopTypeFromSettings();
    }
}
