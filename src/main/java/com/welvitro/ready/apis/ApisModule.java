/*
 * Registers the API-management module, taking its identifier, label and description from the
 * PROJECTS module type and passing ApisModuleGui to the superclass as the class of its user
 * interface.
 */
package com.welvitro.ready.apis;

import com.eviware.soapui.ready.ClassicGuiReadyApiModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;

public class ApisModule extends ClassicGuiReadyApiModule implements ReadyApiModule {
    public static final ModuleType MODULE_TYPE = ModuleType.PROJECTS;
    public static final String ID = MODULE_TYPE.getId();
    public static final String MODULE_LABEL = MODULE_TYPE.toString();
    public static final String DESCRIPTION = MODULE_TYPE.getDescription();

    public ApisModule() {
        super(ID, MODULE_LABEL, -2, ApisModuleGui.class);
    }

    @Override
    protected void configure() {
        super.configure();
    }

    @Override
    public String toString() {
        // Returns the name kept by the superclass instead of the default object text.
        return getName();
    }
}
