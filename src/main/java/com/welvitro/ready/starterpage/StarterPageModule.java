package com.welvitro.ready.starterpage;

import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModulePositions;
import com.welvitro.ready.core.module.support.PrivateReadyApiModule;

/**
 * The dashboard: the program's starter page, from which the other modules are opened.
 */
public class StarterPageModule extends PrivateReadyApiModule {
    public static final ModuleType MODULE_TYPE = ModuleType.DASHBOARD;
    /**
     * The id that ModulesCallback and ModuleLicenseMapper go by; the mapper needs no licence for
     * it, so it always counts as licensed.
     */
    public static final String STARTER_PAGE_MODULE_ID = MODULE_TYPE.getId();

    public StarterPageModule() {
        super(STARTER_PAGE_MODULE_ID, MODULE_TYPE.toString(), ReadyApiModulePositions.StarterPageModuleMenuPosition,
                StarterPageModuleGui.class);
    }
}
