package com.welvitro.ready.functional;

import com.eviware.soapui.ready.ClassicGuiReadyApiModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModulePositions;

/**
 * The module of functional tests.
 */
public class FunctionalModule extends ClassicGuiReadyApiModule {
    /**
     * The module type fixes both the id and the shown name, so changing it changes every lookup
     * built from ID, such as the toolbar group id.
     */
    public static final ModuleType MODULE_TYPE = ModuleType.SOAPUI_NG;
    public static final String ID = MODULE_TYPE.getId();

    public FunctionalModule() {
        // The name is the type's toString, and the GUI class is handed over to be created later
        // rather than built here.
        super(ID, MODULE_TYPE.toString(), ReadyApiModulePositions.FunctionalModuleMenuPosition, FunctionalModuleGui.class);
    }
}
