/*
 * Event message carrying the ModuleType that was selected, set in the constructor and read back
 * through its getter.
 */
package com.welvitro.ready.core.event;

import com.welvitro.ready.core.module.ModuleType;

public class ModuleSelectedMessage implements ReadyApiMessage {

    private ModuleType moduleType;

    public ModuleSelectedMessage(ModuleType moduleType) {
        this.moduleType = moduleType;
    }

    public ModuleType getModuleType() {
        return moduleType;
    }
}
