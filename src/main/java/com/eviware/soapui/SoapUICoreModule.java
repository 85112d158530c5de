package com.eviware.soapui;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SoapUIException;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.license.RunMode;

import java.io.File;

/**
 * Binds the program's core (a standalone one for a command-line run), its settings (read from the given settings file, or the default one)
 * and its workspace, as the application environment opens or creates it.
 */
public class SoapUICoreModule extends AbstractModule {
    private final String settingsFile;

    public SoapUICoreModule(String settingsFile, String settingsPassword) {
        this.settingsFile = settingsFile;
    }

    @Override
    protected void configure() {
    }

    @Provides
    @Singleton
    public SoapUICore getSoapUICore() {
        // The core is made once per application environment; once set, later calls and other
        // injectors reuse it and this module's settings file is ignored.
        if (!ApplicationEnvironment.soapUICoreInitialized()) {
            // No settings file given: the default one in the user's data folder.
            File file = settingsFile == null ? ReadyApiPaths.relativeToReadyApiDataDir(DefaultSoapUICore.SETTINGS_FILE).toFile()
                    : new File(settingsFile);
            // A command-line run gets a standalone core, any other run mode the default one.
            ApplicationEnvironment.setSoapUICore(RunMode.getActiveRunMode() == RunMode.COMMAND_LINE ? new StandaloneSoapUICore(file)
                    : new DefaultSoapUICore(file));
        }
        return ApplicationEnvironment.getSoapUICore();
    }

    @Provides
    public Settings getSettings(SoapUICore soapUICore) {
        return soapUICore.getSettings();
    }

    @Provides
    @Singleton
    public Workspace getWorkspace(SoapUICore soapUICore) throws SoapUIException {
        Workspace workspace = ApplicationEnvironment.getWorkspace();
        // Reuses a workspace the environment already has and creates one only otherwise.
        return workspace != null ? workspace : ApplicationEnvironment.createWorkspace();
    }
}
