package com.eviware.loadui.ui;

import com.eviware.soapui.ready.ClassicGuiReadyApiModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModulePositions;

/**
 * The module of performance (load) tests.
 */
public class LoadUIUIModule extends ClassicGuiReadyApiModule {
    public static final ModuleType MODULE_TYPE = ModuleType.LOADUI_NG;
    /**
     * Id and name both come from MODULE_TYPE, the same type the GUI class is tied to.
     */
    public static final String ID = MODULE_TYPE.getId();

    public LoadUIUIModule() {
        super(ID, MODULE_TYPE.toString(), ReadyApiModulePositions.LoadUIModuleMenuPosition, LoadUIUIModuleGui.class);
    }
}
