package com.welvitro.ready.security;

import com.eviware.soapui.ready.ClassicGuiReadyApiModule;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModulePositions;

/**
 * The module of security tests.
 */
public class SecurityModule extends ClassicGuiReadyApiModule {
    public static final ModuleType MODULE_TYPE = ModuleType.SECURE;
    /**
     * Taken from the module type, so ModuleLicenseMapper's lookup by id ties this module to the
     * Secure licence.
     */
    public static final String ID = MODULE_TYPE.getId();

    public SecurityModule() {
        super(ID, MODULE_TYPE.toString(), ReadyApiModulePositions.SecureModuleMenuPosition, SecurityModuleGui.class);
    }
}
