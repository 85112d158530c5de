package com.welvitro.ready.core;

import com.eviware.soapui.support.action.SoapUIActionRegistry;

/**
 * Gives the program's registries to code that is not made by the injector.
 */
public class Registries {
    private static SoapUIActionRegistry actionRegistry;

    /**
     * The registry that the injector made; without an injector, one made on first use.
     */
    public static synchronized SoapUIActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new SoapUIActionRegistry(null);
        }
        return actionRegistry;
    }

    public static synchronized void setActionRegistry(SoapUIActionRegistry registry) {
        actionRegistry = registry;
    }
}
