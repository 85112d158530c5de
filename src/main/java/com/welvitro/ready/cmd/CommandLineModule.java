/*
 * Guice module that wires up a command-line run. When the injector is built, configure installs
 * the core, database, dashboard, SoapUI and ServiceV modules, binds eager singletons and fixed
 * named flags, and switches the global run mode to command line. isCommandLine is read only inside
 * configure, so setCommandLine must be called before the module is handed to Guice. The static
 * runnerName is shared with RunnerProductInfo, which reports it as the product name.
 */
package com.welvitro.ready.cmd;

import com.eviware.soapui.SoapUICoreModule;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Scopes;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.analytics.AnalyticsInitializer;
import com.welvitro.ready.db.DashboardDbModule;
import com.welvitro.ready.db.DbModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.analytics.ReadyApiProductInfo;
import com.welvitro.ready.recipe.JsonRecipeParser;
import com.welvitro.ready.recipe.parser.RecipeParser;
import com.welvitro.ready.util.FileRemover;
import com.welvitro.servicev.ServiceVCoreModule;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;

public class CommandLineModule extends AbstractModule {

    /**
     * Static, so one value serves every instance; it stays null until setRunnerName is called.
     */
    public static String runnerName;

    private final String settingsFile;
    private final String password;
    /**
     * Feeds both DbModule and the "commandLine" binding, keeping the two consistent.
     */
    private boolean isCommandLine = true;

    public static void setRunnerName(String runnerName) {
        CommandLineModule.runnerName = runnerName;
    }

    public CommandLineModule(String settingsFile, String password) {
        this.settingsFile = settingsFile;
        this.password = password;
    }

    @Override
    protected void configure() {
        // Eager singletons are created when the injector is built, not on first injection.
        bind(FileRemover.ShutdownHook.class).asEagerSingleton();

        install(new ReadyApiCoreModule());
        install(new DbModule(isCommandLine));
        install(new DashboardDbModule());
        install(new SoapUICoreModule(settingsFile, password));
        install(new ServiceVCoreModule());

        bind(AnalyticsInitializer.class).asEagerSingleton();
        bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(false);
        bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(false);

        bind(Boolean.class).annotatedWith(Names.named("commandLine")).toInstance(isCommandLine);

        bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
        bind(RecipeParser.class).to(JsonRecipeParser.class).in(Scopes.SINGLETON);

        // Global side effect that repeats each time configure runs, even if isCommandLine is
        // false.
        RunMode.setActiveRunMode(RunMode.COMMAND_LINE);
    }

    public void setCommandLine(boolean commandLine) {
        isCommandLine = commandLine;
    }

    public static class RunnerProductInfo extends ReadyApiProductInfo {
        @Inject
        public RunnerProductInfo(LicenseManagerServiceFactory licenseManagerServiceFactory) {
            super(licenseManagerServiceFactory);
        }

        @Override
        public String getName() {
            // Reads the static field on every call, so a later setRunnerName change is seen here.
            return runnerName;
        }
    }
}
