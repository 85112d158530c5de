package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.monitor.MockEngine;

import java.io.File;

/**
 * The program's settings and the engine that runs its mock services.
 */
public interface SoapUICore {

    Settings getSettings();

    /**
     * Writes the settings to their file and returns the file's path.
     */
    String saveSettings() throws Exception;

    void importSettings(File file) throws Exception;

    MockEngine getMockEngine();

    void setMockEngine(MockEngine mockEngine);
}
