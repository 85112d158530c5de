package com.eviware.soapui;

import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * The core of the running program: its settings and plug-ins.
 */
public class SoapUIProCore {

    public static SoapUICore getInstance() {
        // The same core that SoapUICoreModule registers in the application environment.
        return ApplicationEnvironment.getSoapUICore();
    }
}
