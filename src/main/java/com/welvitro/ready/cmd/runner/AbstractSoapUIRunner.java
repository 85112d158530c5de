package com.welvitro.ready.cmd.runner;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.slack.SlackFilePoster;
import com.eviware.soapui.support.ConsoleDialogs;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.netflix.governator.guice.LifecycleInjector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.cmd.CommandLineModule;
import com.welvitro.ready.cmd.RunnerProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;

/**
 * Base of the command-line runners: reads the options, builds the injector from the runner's
 * modules and the licence bindings, creates the core and runs the runner; the run's result is the
 * exit code (0 when it passed).
 */
public abstract class AbstractSoapUIRunner {
    /**
     * Formats are compared case-sensitively, so "pdf" is refused.
     */
    private static final List<String> REPORT_FORMATS = Arrays.asList("PDF", "XLS", "HTML", "RTF", "CSV", "TXT", "XML");

    protected final Logger log = Logger.getLogger(getClass());

    private final String title;
    protected Injector injector;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;
    private String projectFile;
    private String settingsFile;
    private String soapUISettingsPassword;
    private String outputFolder;
    private boolean enableUI;
    /**
     * Flat key and value pairs, e.g. ["s", "true", "j", "true"], in the form createParameterMap
     * takes.
     */
    private final List<String> analyticsParams = new ArrayList<>();

    protected boolean sendOnSlack;
    protected String token;
    protected String channels;
    /**
     * The folder that the reports posted to Slack are written to.
     */
    protected String outputTempFolderPath;

    /**
     * The options of a runner, listed in its usage.
     */
    public static class SoapUIOptions extends Options {
    }

    protected AbstractSoapUIRunner(String title) {
        this.title = title;
    }

    /**
     * Runs with the arguments: 0 when the run passed; 1 for wrong arguments, a refused licence, a
     * failed test or an error.
     */
    public int runFromCommandLine(String[] args) {
        System.out.println(title);
        SoapUIOptions options = initCommandLineOptions();
        CommandLine commandLine;
        try {
            commandLine = new DefaultParser().parse(options, args);
        } catch (ParseException e) {
            log.error(e.getMessage());
            printUsage(options);
            return 1;
        }
        // The first argument not taken by an option is the project file; any further ones are
        // ignored.
        if (commandLine.getArgs().length > 0) {
            projectFile = commandLine.getArgs()[0];
        } else if (requiresProjectArgument(commandLine)) {
            log.error("Missing project file");
            printUsage(options);
            return 1;
        }
        settingsFile = commandLine.getOptionValue("t");
        soapUISettingsPassword = commandLine.getOptionValue("v");
        enableUI = commandLine.hasOption("i");
        // Without -i, dialogs go to the console so scripts that prompt do not need a UI. This is
        // set before the runner's options and the injector, so everything after uses it.
        if (!enableUI) {
            UISupport.setDialogs(new ConsoleDialogs());
        }
        outputFolder = getCommandLineOptionSubstSpace(commandLine, "f");
        try {
            if (!processCommandLine(commandLine)) {
                printUsage(options);
                return 1;
            }
        } catch (IllegalArgumentException e) {
            log.error(e.getMessage());
            printUsage(options);
            return 1;
        }
        // Stays null until the injector gives one, so finally only closes a manager that was
        // obtained.
        LifecycleManager lifecycleManager = null;
        try {
            // The licence bindings are added after the runner's own modules; the modules read
            // settingsFile and its password, which are set above.
            injector = LifecycleInjector.builder().withModules(modulesToInstall())
                    .withAdditionalModules(new HeadlessLicenseInitializerModule(LicensedModule.values(), RunnerProductInfo.class))
                    .build().createInjector();
            lifecycleManager = injector.getInstance(LifecycleManager.class);
            lifecycleManager.start();
            licenseManagerServiceFactory = injector.getInstance(LicenseManagerServiceFactory.class);
            // The licence from -l is installed before the core is created, so the core starts with
            // it.
            if (commandLine.hasOption("l")) {
                installLicense(new File(commandLine.getOptionValue("l")));
            }
            createSoapUICore(injector);
            if (projectFile == null) {
                return 0;
            }
            // The temp folder exists before the run so the runner can write its reports there. The
            // files are posted after the run whether it passed or not, but not when it throws.
            if (sendOnSlack) {
                outputTempFolderPath = java.nio.file.Files.createTempDirectory("readyapi-report").toString();
            }
            boolean passed = runRunner();
            if (sendOnSlack) {
                SlackFilePoster.postFiles(token, channels, new File(outputTempFolderPath));
            }
            // Tracked only for runs that ended without an exception.
            Analytics.getAnalyticsManager().trackAction(AnalyticsManager.Category.ACTION, getClass().getSimpleName(),
                    Analytics.createParameterMap(analyticsParams.toArray(new String[0])));
            return passed ? 0 : 1;
        } catch (Exception e) {
            log.error(e.toString(), e);
            return 1;
        } finally {
            // Closed on every path once obtained, including the early return with no project.
            if (lifecycleManager != null) {
                lifecycleManager.close();
            }
        }
    }

    private void installLicense(File licenseFile) throws Exception {
        // Every LicenseInstallationValidator bound in the injector.
        Set<LicenseInstallationValidator> validators = injector.getInstance(Key.get(new TypeLiteral<Set<LicenseInstallationValidator>>() {
        }));
        LicenseFileUtil.validateAndInstallLicensesFromFile(new BackupLicense(licenseManagerServiceFactory), licenseFile, validators,
                false, LicensedModule.SoapUIPro);
        // Reloads the licences so the rest of the run sees the one just installed.
        licenseManagerServiceFactory.initLicenses();
        log.info("Installed the license of " + licenseFile);
    }

    /**
     * Refuses a report format outside PDF, XLS, HTML, RTF, CSV, TXT and XML.
     */
    protected void validateReportFormats(String[] reportFormats) {
        for (String format : reportFormats) {
            if (!REPORT_FORMATS.contains(format)) {
                throw new IllegalArgumentException("Unsupported report format [" + format + "]; valid formats are " + REPORT_FORMATS);
            }
        }
    }

    private void printUsage(Options options) {
        // The usage line names the concrete runner class.
        new HelpFormatter().printHelp(getClass().getSimpleName() + " [options] <project-file>", options);
    }

    /**
     * The runner's options: -t settings file, -v its password, -i enable UI, -f output folder, -q
     * the CI system that started the run.
     */
    protected SoapUIOptions initCommandLineOptions() {
        SoapUIOptions options = new SoapUIOptions();
        options.addOption("t", true, "Sets the settings file to use");
        options.addOption("v", true, "Sets the password of the settings file");
        options.addOption("i", false, "Enables the Swing UI for scripts");
        options.addOption("f", true, "Sets the output folder to export results to");
        options.addOption("q", true, "Sets the name of the CI system that started the run");
        return options;
    }

    /**
     * Takes the runner's own options; false ends the run with the usage.
     */
    protected abstract boolean processCommandLine(CommandLine commandLine);

    protected boolean requiresProjectArgument(CommandLine commandLine) {
        return true;
    }

    protected Module[] modulesToInstall() {
        // Subclasses override this to add modules; the settings file and password come from -t and
        // -v.
        return new Module[]{new CommandLineModule(settingsFile, soapUISettingsPassword)};
    }

    protected SoapUICore createSoapUICore(Injector injector) {
        return injector.getInstance(SoapUICore.class);
    }

    /**
     * Runs the runner's work; false when it failed.
     */
    public abstract boolean runRunner() throws Exception;

    public LicenseManagerServiceFactory getLicenseManagerServiceFactory() {
        return licenseManagerServiceFactory;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public String getSettingsFile() {
        return settingsFile;
    }

    public String getSoapUISettingsPassword() {
        return soapUISettingsPassword;
    }

    public boolean isEnableUI() {
        return enableUI;
    }

    public String getOutputFolder() {
        return outputFolder;
    }

    /**
     * The option's value with the spaces that a shell passes as %20 restored.
     */
    protected String getCommandLineOptionSubstSpace(CommandLine commandLine, String option) {
        String value = commandLine.getOptionValue(option);
        // Null when the option is absent. Otherwise "%20" becomes a space, e.g. "My%20Suite"
        // becomes "My Suite".
        return value == null ? null : value.replaceAll("%20", " ");
    }

    /**
     * Records that the option was used, for the analytics of the run.
     */
    protected void addParamForAnalytics(String param) {
        // Always a key followed by "true", keeping the list in pairs.
        analyticsParams.add(param);
        analyticsParams.add("true");
    }

    protected void addParamToAnalyticsIfNotNull(Object value, String param) {
        if (value != null) {
            addParamForAnalytics(param);
        }
    }

    /**
     * The output folder (the working folder when none is set), created when missing.
     */
    public String getAbsoluteOutputFolder(ModelItem modelItem) {
        // A relative -f folder resolves against the working folder; an existing folder is kept as
        // it is.
        File folder = new File(outputFolder == null ? "." : outputFolder).getAbsoluteFile();
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public String getModelItemOutputFolder(ModelItem modelItem) {
        return getModelItemOutputFolder(modelItem, getAbsoluteOutputFolder(modelItem));
    }

    /**
     * The folder under the root for the item: the test suite's folder, with a folder per test
     * case in it; the root for the project.
     */
    public String getModelItemOutputFolder(ModelItem modelItem, String root) {
        // For example, root /out and test case Login in suite Smoke give /out/Smoke/Login. Any
        // other item gets the root itself.
        File folder = new File(root);
        if (modelItem instanceof WsdlTestSuite) {
            folder = new File(folder, modelItem.getName());
        } else if (modelItem instanceof WsdlTestCase) {
            folder = new File(new File(folder, ((WsdlTestCase) modelItem).getTestSuite().getName()), modelItem.getName());
        }
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
