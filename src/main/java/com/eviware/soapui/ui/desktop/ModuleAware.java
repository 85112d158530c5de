package com.eviware.soapui.ui.desktop;

/**
 * A desktop panel that belongs to one module.
 */
public interface ModuleAware {

    /**
     * The starter page panel returns its page's module id here.
     */
    String getModuleId();
}
