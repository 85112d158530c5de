/*
 * Runs test cases, suites or whole projects from the command line, adding license checks, named
 * reports, coverage, environment selection and Slack upload on top of SoapUITestCaseRunner.
 * processCommandLine stores option values in fields that later overridden hooks read. initProject
 * activates the chosen environment and sets up coverage. runProject, runSuite and runTestCase
 * build a report object before the run and generate it afterwards. beforeStep and afterStep apply
 * and reset the environment on JDBC steps, and prepareRequestStep copies environment endpoint
 * values onto HTTP requests.
 */
package com.welvitro.ready.cmd.runner.pro;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.StandaloneSoapUICore;
import com.eviware.soapui.impl.coverage.report.CoverageBuilder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngineRegistry;
import com.eviware.soapui.reporting.engine.junit.JUnitReportEngine;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.welvitro.ready.cmd.CommandLineModule;
import com.welvitro.ready.cmd.RunnerProductInfo;
import com.welvitro.ready.cmd.runner.AbstractSoapUIRunner;
import com.welvitro.ready.cmd.runner.SoapUITestCaseRunner;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.security.AccessController;
import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class SoapUIProTestCaseRunner extends SoapUITestCaseRunner {
	/**
	 * When true, generated JUnit, coverage and named reports are opened with SoapUITools.openURL
	 * after they are written.
	 */
	private boolean openReport;

	/**
	 * Stays null unless -g is given; when set, it is attached to each test case as a run listener,
	 * initialized with the project, and exported in exportReports.
	 */
	private CoverageBuilder coverageBuilder = null;

	/**
	 * Compared case-insensitively with the available report names; null turns off named report
	 * generation in runProject, runSuite and runTestCase.
	 */
	private String reportName;
	/**
	 * Always held in upper case; set to {"PDF"} when -F is absent, even if no -R report is
	 * requested.
	 */
	private String[] reportFormats;

	/**
	 * Environment name from -E; null or empty leaves the project's active environment unchanged.
	 */
	private String environment;

	private static final MessageSupport messages = MessageSupport.getMessages( SoapUIProTestCaseRunner.class );

	public SoapUIProTestCaseRunner(){
		this(ReadyApiCoreModule.READY_API_TITLE + " TestCase Runner");
	}

	public SoapUIProTestCaseRunner(String title) {
		super(title);
	}

	/**
	 * The runner name is set before the runner is constructed, and the JVM exits with the code
	 * that init returns.
	 */
	public static void main(String[] args) throws Exception {
		RunnerProductInfo.setRunnerName("TestCaseRunner");
		SoapUIProTestCaseRunner runner = new SoapUIProTestCaseRunner();
		System.exit(runner.init(args));
	}

	public int init(String[] args) throws IOException, InvalidLicenseException {
		return runFromCommandLine(args);
	}

	@Override
	public boolean runRunner() throws Exception {
		LicenseManagerServiceFactory factory = getLicenseManagerServiceFactory();
		if (factory != null && LicenseCheckUtils.isDockerEnvironment() &&
				!getLicenseManagerServiceFactory().getSoapUILicenseManager().isFloatingLicense()) {
			log.error(messages.get("SoapUIProTestCaseRunner.log.DockerEnvWithoutFloating"));
			return false;
		}
		if( !LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() )
		{
			if (factory != null) {
				factory.getLicenseManagerServiceForModule(LicensedModule.SoapUIPro).promptForLicenseInHeadlessMode();
			}
			if(!LicenseManagerServiceFactory.isValidSoapUIProLicensePresent()){
				log.error( messages.get( "SoapUIProTestCaseRunner.log.LicenseProblem" ) );
				return false;
			}
		}
		return super.runRunner();
	}

	@Override
	protected AbstractSoapUIRunner.SoapUIOptions initCommandLineOptions() {
		// The -W value has the form token/channel and -l takes a license file path; -q is read in
		// processCommandLine but not added here.
		SoapUIOptions options = super.initCommandLineOptions();
		options.addOption( "o", false, "Opens generated report(s) in a browser" );
		options.addOption( "g", false, "Sets the output to include Coverage HTML reports" );
		options.addOption( "R", true, "Report to Generate" );
		options.addOption( "F", true, "Report format. Used with -R. Valid options PDF, XLS, HTML, RTF, CSV, TXT, and XML (comma-separated)" );
		options.addOption( "E", true, "Sets the environment" );
		options.addOption( "l", true, "Installs an activated license file" );
		options.addOption( "W", true, "Sets the Slack access token and channel" );
		return options;
	}

	@Override
	protected Module[] modulesToInstall() {
		// Built from the settings file and its password; enabling the UI switches the module out
		// of command-line mode.
		CommandLineModule module = new CommandLineModule(getSettingsFile(), getSoapUISettingsPassword());
		if(isEnableUI()) {
			module.setCommandLine(false);
		}
		return new Module[] { module };
	}

	@Override
	protected boolean processCommandLine(CommandLine commandLine) {
		// The -q value is copied into the StartedFromCISystem system property.
		if (commandLine.hasOption("q")) {
			System.setProperty("StartedFromCISystem", commandLine.getOptionValue("q"));
		}
		if (commandLine.hasOption("o")) {
			setOpenReport(true);
		}
		if (commandLine.hasOption("g")) {
			initCoverageBuilder();
		}
		if(commandLine.hasOption("R")) {
			setReportName(commandLine.getOptionValue("R"));
		}
		if(commandLine.hasOption("F")) {
			// The -F value is split on commas, so "pdf,html" becomes {"PDF","HTML"} once
			// setReportFormats upper-cases it.
			setReportFormats(commandLine.getOptionValue("F").split(","));
		} else {
			setReportFormats(new String[]{"PDF"});
		}
		if( commandLine.hasOption("E")) {
			setEnvironment(getCommandLineOptionSubstSpace(commandLine, "E"));
		}
		if(commandLine.hasOption( "W" )){
			sendOnSlack(commandLine.getOptionValue("W"));
		}
		// All fields are set before the base class processes the remaining options.
		return super.processCommandLine(commandLine);
	}


	public void setReportFormats(String[] reportFormats){
		// Upper-casing happens before validation, so lower-case format names on the command line
		// are accepted.
		this.reportFormats = Arrays.stream(reportFormats).map(String::toUpperCase).toArray(String[]::new);
		validateReportFormats(this.reportFormats);
		if(ArrayUtils.isNotEmpty(reportFormats)) {
			addParamForAnalytics("F");
		}
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
		addParamToAnalyticsIfNotNull(reportName, "R");
	}

	public void setEnvironment( String environment ){
		this.environment = environment;
		addParamToAnalyticsIfNotNull(environment, "E");
	}

	/**
	 * The value is split on "/", and exactly two parts are required: "abc/general" gives token
	 * "abc" and channel "general". "a/b/c" or a value with no slash logs an error and leaves Slack
	 * off. A null or empty value is ignored without a message.
	 */
	public void sendOnSlack(String slackAccess){
		if(StringUtils.isNotEmpty(slackAccess)){
			String[] credentials = slackAccess.split("/");
			if(credentials.length == 2){
				token = credentials[0];
				channels = credentials[1];
				sendOnSlack = true;
				addParamForAnalytics("PostOnSlack");
			}else{
				log.error(messages.get("SoapUIProTestCaseRunner.SlackPostFailedMessage.IncorrectCredentials"));
			}
		}
	}

	public void initCoverageBuilder() {
		this.coverageBuilder = new CoverageBuilder();
		addParamForAnalytics( "g" );
	}

	@Override
	protected SoapUICore createSoapUICore( Injector injector )
	{
		// The core comes from the injector field. Only when the UI is enabled and the core is a
		// StandaloneSoapUICore is the UI prepared and the main frame cleared.
		SoapUICore core = (SoapUICore) this.injector.getInstance( SoapUICore.class );

		if( core instanceof StandaloneSoapUICore && isEnableUI()) {
			StandaloneSoapUICore releaseCore = (StandaloneSoapUICore) core;
			log.info(messages.get("SoapUIProTestCaseRunner.log.EnablingUI"));
			releaseCore.prepareUI();
			UISupport.setMainFrame(null);
		}

		return core;
	}

	public void setOpenReport(boolean openReport) {
		this.openReport = openReport;
		if(openReport) {
			addParamForAnalytics( "o" );
		}
	}

	@Override
	protected void addListeners( TestCase testCase )
	{
		super.addListeners( testCase );

		// The coverage listener is attached only when -g created a builder, and removeListeners
		// detaches it on the same condition.
		if( coverageBuilder != null )
		{
			testCase.addTestRunListener( coverageBuilder );
		}
	}

	@Override
	protected void removeListeners( TestCase testCase )
	{
		super.removeListeners( testCase );

		if( coverageBuilder != null )
		{
			testCase.removeTestRunListener( coverageBuilder );
		}
	}

	@Override
	protected void initProject( WsdlProject project ) throws Exception
	{
		// The environment is applied first, so an unknown environment throws before base
		// initialization, coverage setup or the Zephyr and monitor hooks run.
		applyEnvironment( project );

		super.initProject( project );

		if( coverageBuilder != null )
		{
			coverageBuilder.init( project );
		}
		project.initZephyrReporter();
		ApplicationEnvironment.getTestMonitor().monitorProject(project);
	}

	private void applyEnvironment( WsdlProject project ) throws SoapUIException {
		if( com.eviware.soapui.support.StringUtils.isNullOrEmpty( environment )) {
			return;
		}

		// The cast assumes a Pro project; any other WsdlProject fails here with
		// ClassCastException.
		WsdlProjectPro projectPro = (WsdlProjectPro) project;

		boolean hasEnvironment = projectPro.isExistEnvironment(environment);
		boolean defaultEnv = EnvironmentUtils.isDefaultEnvironment( environment );

		//Throws SoapUIException if attempt to set environment that doesn't exist
		if (!hasEnvironment && !defaultEnv) {
			String errorMessage = messages.get("SoapUIProTestCaseRunner.SetActiveEnvironment.Error", new Object[]{environment});
			throw new SoapUIException(errorMessage);
		}
		// A default environment name is accepted even when the project does not list it.
		projectPro.setActiveEnvironment(environment);
	}

	@Override
	protected void exportReports(WsdlProject project) throws Exception {
		super.exportReports(project);

		if( coverageBuilder != null )
		{
			// Coverage goes to the project's output folder; with Slack on, a second copy is
			// written to the temporary folder used for posting.
			coverageBuilder.exportReport( getAbsoluteOutputFolder(project), openReport);
			if (sendOnSlack) {
				coverageBuilder.exportReport(outputTempFolderPath, openReport);
			}
		}
	}

	@Override
	public void exportJUnitReports( JUnitReportCollector reportCollector, String outputFolder, WsdlProject project) throws Exception {

		// A null output folder becomes "" for saving, but createReport receives the original null.
		reportCollector.saveReports( outputFolder == null ? "" : outputFolder );
		
		// A null URL only logs an error; no exception propagates.
		String url = JUnitReportEngine.createReport( outputFolder, reportCollector, project, "Multiple Pages");
		if( url != null ) {
			log.info( "Created report at " + url );

			if (openReport) {
				SoapUITools.openURL(url);
			}
		} else {
			log.error(messages.get("SoapUIProTestCaseRunner.log.FailedToReport"));
		}
	}

	@Override
	protected void runTestCase(WsdlTestCase testCase) {
		// The report object is created before the run and generated after it. Construction
		// requires a Pro test case, and it happens only when -R was given.
		WsdlTestCaseReport report = reportName == null ? null : new WsdlTestCaseReport( (WsdlTestCasePro) testCase );
		super.runTestCase(testCase);
		if(report != null) {
			generateReports(report);
		}
	}

	@Override
	protected void runProject(WsdlProject project ) {
		WsdlProjectReport report = reportName == null ? null : new WsdlProjectReport( (WsdlProjectPro) project );
		super.runProject( project );
		if(report != null) {
			generateReports(report);
		}
	}

	@Override
	protected void runSuite(WsdlTestSuite testSuite) {
		WsdlTestSuiteReport report = reportName == null ? null : new WsdlTestSuiteReport( (WsdlTestSuitePro) testSuite );
		super.runSuite(testSuite);
		if(report != null) {
			generateReports(report);
		}
	}

	@Override
	public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
		super.beforeStep(testRunner, runContext, testStep);
		// Only JDBC steps receive the environment, and only when one was set.
		if (environment != null) {
			if (testStep instanceof ProJdbcRequestTestStep) {
				((ProJdbcRequestTestStep) testStep).applyEnvironment(environment);
			}
		}
	}

	@Override
	public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
		super.afterStep(testRunner, runContext, result);
		TestStep testStep = result.getTestStep();
		// Every JDBC step is reset after it runs, whether or not an environment was applied before
		// it.
		if (testStep instanceof ProJdbcRequestTestStep) {
			((ProJdbcRequestTestStep) testStep).resetEnvironment();
		}
	}

	public void generateReports(ModelItemReport<?> report) {
		// Every available report whose name equals reportName, ignoring case, is generated in all
		// chosen formats. For each returned file name, the path is logged and, with Slack on, the
		// whole report is generated again into the temporary folder.
		for (GeneratableReport generatableReport : ReportEngineRegistry.getAvailableReports(report)) {
			if (generatableReport.getName().equalsIgnoreCase(reportName)) {
				try {
					String[] fileNames = generatableReport.generate(report.getModelItem().getSettings(),
							reportFormats, getModelItemOutputFolder(report.getModelItem()));
					for (String fileName : fileNames) {
						log.info("Created report [" + generatableReport.getName() + "] to path" + " [" + fileName + "]");
						if( sendOnSlack) {
							generatableReport.generate(report.getModelItem().getSettings(), reportFormats, getModelItemOutputFolder(report.getModelItem(), outputTempFolderPath));
						}
						if( openReport)
							SoapUITools.openURL(fileName);
					}
				} catch (Exception e) {
					// Any generation failure is only diagnosed: warnings cover an empty or missing
					// folder and a missing write permission, then the stack trace is printed.
					// Nothing is rethrown, so the remaining matching reports are still tried.
					String folder = getAbsoluteOutputFolder(report.getModelItem());
					if (com.eviware.soapui.support.StringUtils.isNullOrEmpty(folder)) {
						log.warn(messages.get("SoapUIProTestCaseRunner.log.RootFolderWarning"));
					} else {
						File f = new File(folder);
						if (!f.exists()) {
							log.warn(String.format(messages.get("SoapUIProTestCaseRunner.log.FolderNotExists"), folder));
						}
					}

					try {
						// checkPermission throws a SecurityException subclass when the current
						// access control context does not grant write access to the folder.
						AccessController
								.checkPermission(new FilePermission(folder, "write"));
					} catch (SecurityException e1) {
						log.warn(String.format(messages.get("SoapUIProTestCaseRunner.log.NoAccessToFolder"), folder));
					}

					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected boolean requiresProjectArgument(CommandLine commandLine) {
		// Installing a license with -l makes the project argument optional.
		return !commandLine.hasOption( "l" );
	}

	@Override
	protected void prepareRequestStep( HttpRequestTestStep testStep ) {

		// With the default environment, the request keeps its own endpoint and credentials, and
		// the base preparation is skipped too.
		if( EnvironmentUtils.isDefaultEnvironment( environment ) ) {
			return;
		}

		AbstractHttpRequest<?> request = testStep.getHttpRequest();

		// A non-empty environment overrides request fields only where the environment endpoint has
		// content; an empty environment falls back to the base preparation.
		if (com.eviware.soapui.support.StringUtils.hasContent(environment))
		{
			try
			{
				// When the request has no endpoint in this environment, the request is left
				// unchanged.
				Endpoint endpoint = EndpointSupportPro.getRequestEndpoint(request, environment);
				if (endpoint != null)
				{
					if (com.eviware.soapui.support.StringUtils.hasContent(endpoint.getConfig().getStringValue()))
					{
						request.setEndpoint(endpoint.getConfig().getStringValue());
					}

					if (com.eviware.soapui.support.StringUtils.hasContent(endpoint.getConfig().getUsername()))
					{
						request.setUsername(endpoint.getConfig().getUsername());
					}

					if (com.eviware.soapui.support.StringUtils.hasContent(endpoint.getConfig().getPassword()))
					{
						request.setPassword(endpoint.getConfig().getPassword());
					}

					if (com.eviware.soapui.support.StringUtils.hasContent(endpoint.getConfig().getDomain()))
					{
						request.setDomain(endpoint.getConfig().getDomain());
					}

					// A WSS type ending in "Digest" (PasswordDigest, as Edit Environment Values
					// writes it, or Digest) maps to PasswordDigest; any other non-empty value
					// maps to PasswordText.
					if (request instanceof WsdlRequest && endpoint.getConfig().getWssType() != null
							&& endpoint.getConfig().getWssType().length() > 0)
					{
						((WsdlRequest) request).setWssPasswordType(endpoint.getConfig().getWssType().endsWith("Digest") ? "PasswordDigest" : "PasswordText");
					}
				}
			}
			catch (Exception e)
			{
				// Failures are printed and swallowed, so fields set before the failure keep their
				// new values and the run continues.
				e.printStackTrace();
			}
		}
		else
		{
			super.prepareRequestStep(testStep);
		}
	}

}
