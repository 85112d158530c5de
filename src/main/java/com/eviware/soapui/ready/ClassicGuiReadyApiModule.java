package com.eviware.soapui.ready;

import com.welvitro.ready.core.module.ModuleGui;
import com.welvitro.ready.core.module.support.PrivateReadyApiModule;

/**
 * A module whose screen is a classic module GUI: a navigator, a desktop and the properties of the
 * selected item.
 */
public abstract class ClassicGuiReadyApiModule extends PrivateReadyApiModule {

    protected ClassicGuiReadyApiModule(String id, String name, int menuPosition, Class<? extends ModuleGui> moduleGuiClass) {
        super(id, name, menuPosition, moduleGuiClass);
    }

    /**
     * Same as the other constructor, with a description passed on too; nothing is checked or kept
     * in this class.
     */
    protected ClassicGuiReadyApiModule(String id, String name, String description, int menuPosition,
                                       Class<? extends ModuleGui> moduleGuiClass) {
        super(id, name, description, menuPosition, moduleGuiClass);
    }
}
