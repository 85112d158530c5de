package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;

import java.io.File;

/**
 * The program's settings and shared engines.
 */
public interface SoapUICore {

    Settings getSettings();

    /**
     * Writes the settings and gives the file they went to.
     */
    String saveSettings() throws Exception;

    void importSettings(File file) throws Exception;

    MockEngine getMockEngine();

    void setMockEngine(MockEngine mockEngine);

    SoapUIExtensionClassLoader getExtensionClassLoader();

    /**
     * The factories of the program and of its plug-ins (import methods, discovery methods...).
     */
    SoapUIFactoryRegistry getFactoryRegistry();

    /**
     * The plug-ins installed in the program.
     */
    default com.eviware.soapui.plugins.PluginManager getPluginManager() {
        // A new manager on each call unless an implementation overrides this, so calls share no
        // state.
        return new com.eviware.soapui.plugins.PluginManager();
    }
}
