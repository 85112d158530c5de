package com.eviware.soapui.support.onboarding;

import java.awt.Component;

/**
 * The control that switches to a module.
 */
public class ModuleEntry extends Entry {

    public ModuleEntry(String moduleId, Component control) {
        // The module id becomes the entry id.
        super(moduleId, control);
    }
}
