package com.eviware.soapui;

import com.eviware.soapui.impl.settings.SettingsImpl;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.monitor.MockEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The core whose settings are kept in a settings file, by default soapui-settings.xml in the
 * user's home folder.
 */
public class DefaultSoapUICore implements SoapUICore {
    public static final String DEFAULT_SETTINGS_FILE = "soapui-settings.xml";
    private static final Logger log = LoggerFactory.getLogger(DefaultSoapUICore.class);

    private final String settingsFile;
    private final SettingsImpl settings = new SettingsImpl();
    private MockEngine mockEngine;

    /**
     * A null settings file stands for the default one.
     */
    public DefaultSoapUICore(String settingsFile) {
        this.settingsFile = settingsFile != null ? settingsFile
                : System.getProperty("user.home") + File.separatorChar + DEFAULT_SETTINGS_FILE;
        File file = new File(this.settingsFile);
        if (file.exists()) {
            try {
                importSettings(file);
            } catch (Exception e) {
                log.error("Could not read settings from " + file, e);
            }
        }
    }

    public static DefaultSoapUICore createDefault() {
        return new DefaultSoapUICore(null);
    }

    public Settings getSettings() {
        return settings;
    }

    public String saveSettings() throws Exception {
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            settings.getValues().storeToXML(out, "ReadyAPI settings");
        }
        return settingsFile;
    }

    public void importSettings(File file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.loadFromXML(in);
        }
        settings.setValues(properties);
    }

    public MockEngine getMockEngine() {
        if (mockEngine == null) {
            mockEngine = new MockEngine();
        }
        return mockEngine;
    }

    public void setMockEngine(MockEngine mockEngine) {
        this.mockEngine = mockEngine;
    }
}
