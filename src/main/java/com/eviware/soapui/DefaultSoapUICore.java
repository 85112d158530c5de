package com.eviware.soapui;

import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.actions.ImportMethod;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.SilentSwaggerApiImporterFactory;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryStarter;
import com.eviware.soapui.impl.settings.SettingsImpl;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The core with its settings in a properties file in the user's data folder.
 */
public class DefaultSoapUICore implements SoapUICore {
    public static final String SETTINGS_FILE = "soapui-settings.properties";
    private static final Logger log = LoggerFactory.getLogger(DefaultSoapUICore.class);

    private final File settingsFile;
    private final Properties properties = new Properties();
    /**
     * The settings read and write this same Properties object, so loading or storing it covers
     * every setting.
     */
    private final SettingsImpl settings = new SettingsImpl(properties);
    private MockEngine mockEngine;
    private SoapUIExtensionClassLoader extensionClassLoader;
    private final SoapUIFactoryRegistry factoryRegistry = new SoapUIFactoryRegistry();

    public DefaultSoapUICore(File settingsFile) {
        this.settingsFile = settingsFile;
        for (String label : new String[]{ImportMethod.WSDL_LABEL, ImportMethod.WADL_LABEL, ImportMethod.SWAGGER_LABEL}) {
            // One import-method factory per label, registered in the order WSDL, WADL, Swagger.
            factoryRegistry.addFactory(ImportMethodFactory.class, () -> () -> label);
        }
        factoryRegistry.addFactory(SilentApiImporterFactory.class, new SilentSwaggerApiImporterFactory());
        for (RestDiscoveryMethod method : RestDiscoveryMethod.values()) {
            // One discovery-method factory per RestDiscoveryMethod value, in declaration order;
            // each makes a starter for its own method.
            factoryRegistry.addFactory(DiscoveryMethodFactory.class, () -> new RestDiscoveryStarter(method));
        }
        // A missing file leaves the settings empty; a failed read is logged and keeps whatever
        // entries were read before it.
        if (settingsFile.exists()) {
            try {
                importSettings(settingsFile);
            } catch (IOException e) {
                log.warn("Could not read the settings in " + settingsFile, e);
            }
        }
    }

    public static DefaultSoapUICore createDefault() {
        // The settings file in the user's data folder; it need not exist yet.
        return new DefaultSoapUICore(ReadyApiPaths.relativeToReadyApiDataDir(SETTINGS_FILE).toFile());
    }

    @Override
    public SoapUIFactoryRegistry getFactoryRegistry() {
        return factoryRegistry;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    public String getSettingsFile() {
        return settingsFile.getAbsolutePath();
    }

    @Override
    public String saveSettings() throws IOException {
        // Overwrites the whole file with the current properties; a failed write throws and can
        // leave the file partly written.
        try (OutputStream out = new FileOutputStream(settingsFile)) {
            properties.store(out, "ReadyAPI settings");
        }
        return settingsFile.getAbsolutePath();
    }

    @Override
    public void importSettings(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Adds the file's keys and replaces equal ones; keys missing from the file keep their
            // old values.
            properties.load(in);
        }
        // Not reached when the load fails.
        settings.settingsReloaded();
    }

    @Override
    public MockEngine getMockEngine() {
        return mockEngine;
    }

    @Override
    public void setMockEngine(MockEngine mockEngine) {
        this.mockEngine = mockEngine;
    }

    @Override
    public synchronized SoapUIExtensionClassLoader getExtensionClassLoader() {
        // Synchronized, so threads asking at the same time share one loader, built on first use.
        if (extensionClassLoader == null) {
            extensionClassLoader = SoapUIExtensionClassLoader.create();
        }
        return extensionClassLoader;
    }
}
