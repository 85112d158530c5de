/*
 * Collects help and start-page link targets for the main application screens, including the
 * settings tabs, more-info links, reports, the start page and the dashboard, as string constants
 * with no logic. Relative values that begin with a slash address pages in the help tree, some with
 * a #fragment that picks a section, while http and https values are complete addresses. Each field
 * is a compile-time constant String, so readers get its value inlined when they are compiled, and
 * a changed value only reaches them after they are recompiled.
 */
package com.welvitro.ready.ui.help;

public final class Ready {

	//Starter Pages
	public static final String STARTER_PAGE_BASE = "http://www.soapui.org/Appindex/ready-starter-pages/base/main-starter-page.html";
	/**
	 * As with the project starter pages, these three values differ only in the base, pro or trial
	 * path segment.
	 */
	public static final String STARTER_PAGE_PRO = "http://www.soapui.org/Appindex/ready-starter-pages/pro/main-starter-page.html";
	public static final String STARTER_PAGE_TRIAL = "http://www.soapui.org/Appindex/ready-starter-pages/trial/main-starter-page.html";

	//Structure tab settings
	public static final String STRUCTURE_PROJECTS_PROPERTIES = "/projects/ui/projects/properties.html";
	/**
	 * The project load and save script links share one page and differ only in the fragment after
	 * #, which selects the section on that page.
	 */
	public static final String STRUCTURE_PROJECTS_SCRIPTS_LOAD = "/projects/ui/projects/settings.html#load-script";
	public static final String STRUCTURE_PROJECTS_SCRIPTS_SAVE = "/projects/ui/projects/settings.html#save-script";
	/**
	 * The report-script links for projects, suites and cases all resolve to the same fragment on
	 * the scripts page.
	 */
	public static final String STRUCTURE_PROJECTS_SCRIPTS_REPORT = "/soapui/scripts.html#report";

	//Features tab settings
	public static final String FEATURES_REQUIREMENTS = "/soapui/requirements.html";

	//Events tab settings
	public static final String READYAPI_EVENTS_START = "/testing/scripts/editor.html";

	//Structure tab settings
	public static final String STRUCTURE_SUITES_SCRIPTS_SETUP = "/soapui/scripts.html#setup-tear-down";
	/**
	 * Setup and teardown share a single fragment, so both suite links land on the same section.
	 */
	public static final String STRUCTURE_SUITES_SCRIPTS_TEARDOWN = "/soapui/scripts.html#setup-tear-down";
	public static final String STRUCTURE_SUITES_SCRIPTS_REPORT = "/soapui/scripts.html#report";

	//Structure tab settings
	public static final String STRUCTURE_CASES_SCRIPTS_SETUP = "/soapui/scripts.html#setup-tear-down";
	/**
	 * The case script links repeat the suite values exactly; keeping them as separate fields lets
	 * the case targets change independently.
	 */
	public static final String STRUCTURE_CASES_SCRIPTS_TEARDOWN = "/soapui/scripts.html#setup-tear-down";
	public static final String STRUCTURE_CASES_SCRIPTS_REPORT = "/soapui/scripts.html#report";
	/**
	 * Points at the conditional-breakpoints section of the debugging page rather than at the
	 * scripts page used just above.
	 */
	public static final String STRUCTURE_CASES_DEBUG_SCRIPT = "/soapui/debug/about.html#conditional-breakpoints";

	//More links
	public static final String MORE_STRUCTURE_PROJECTS = "/projects/about.html";
	public static final String MORE_SOAPUI_OVERVIEW = "/soapui/managing/index.html";
	/**
	 * Several MORE_ fields share a value, such as the two overview fields here, the REST and SOAP
	 * request links and the two JMS request steps; editing one field leaves its twin unchanged.
	 */
	public static final String MORE_SUITE_OVERVIEW = "/soapui/managing/index.html";
	public static final String MORE_CASE_OVERVIEW = "/soapui/steps/index.html";
	public static final String MORE_CASE_WALKTHROUGH = "/soapui/ui/case.html";
	public static final String MORE_STEP_REQUEST_SOAP = "/soapui/steps/soap-request.html";
	public static final String MORE_STEP_REQUEST_REST = "/soapui/steps/rest-request.html";
	public static final String MORE_STEP_PROPERTY_TRANSFER = "/testing/properties/index.html";
	/**
	 * This points at the step page, whereas MORE_STEP_PROPERTY_TRANSFER points at the index of the
	 * properties section.
	 */
	public static final String WALKTHROUGH_PROPERTY_TRANSFER = "/soapui/steps/property-transfer.html";
	public static final String MORE_DATA_SOURCE = "/testing/data-driven/index.html";
	public static final String MORE_GET_DATA = "/testing/properties/get-data.html";
	public static final String MORE_AUTH = "/projects/requests/auth/types/index.html";
	public static final String MORE_COVERAGE = "/testing/coverage/index.html";
	public static final String MORE_LOG_TRANSACTION = "/soapui/results/transaction.html";
	public static final String MORE_COMPARE = "/soapui/results/compare.html";
	public static final String MORE_HISTORY = "/soapui/results/history.html";
	public static final String MORE_PROJECTS_OVERVIEW = "/projects/index.html";
	public static final String MORE_REQUEST_REST = "/projects/ui/request/about.html";
	public static final String MORE_REQUEST_SOAP = "/projects/ui/request/about.html";
	public static final String MORE_RESOURCE_REST = "/projects/ui/rest/resource/index.html";
	public static final String MORE_METHODS = "/projects/ui/rest/method/index.html";
	public static final String MORE_ENDPOINTS = "/projects/ui/rest/service/endpoints.html";
	public static final String MORE_WADL_CONTENT = "/projects/ui/rest/service/content.html";
	/**
	 * MORE_WSDL_CONTENT and MORE_WSI_COMPLIANCE repeat the values of SOAP_INTERFACE_WSDL_CONTENT
	 * and SOAP_INTERFACE_WSDL_WSI_COMPLIANCE in Projects; neither class refers to the other, so
	 * each copy has to be updated separately.
	 */
	public static final String MORE_WSDL_CONTENT = "/projects/ui/soap/interface/content.html";
	public static final String MORE_WSI_COMPLIANCE = "/projects/verify/wsi.html";
	public static final String MORE_DEBUGGING = "/soapui/debug/index.html";
	public static final String MORE_ASSERTIONS = "/testing/assertions/index.html";
	public static final String MORE_REQUEST_VIEWS = "/projects/ui/request/about.html";
	public static final String MORE_ENVIRONMENTS = "/testing/environments/about.html";
	public static final String MORE_ADD_TEST_STEPS = "/soapui/steps/index.html";
	public static final String MORE_ADD_RESOURCES = "/projects/ui/rest/service/index.html";
	/**
	 * This has the same value as REFACTOR_INTERFACE in Projects, again as an independent copy.
	 */
	public static final String MORE_REFACTORING = "/projects/update/index.html";
	public static final String MORE_SOAP_API_OVERVIEW = "/projects/ui/soap/interface/index.html";
	public static final String MORE_REST_API_OVERVIEW = "/projects/ui/rest/service/index.html";
	public static final String MORE_STEP_JMS_REQUEST_SOAP = "/soapui/steps/jms-request.html";
	public static final String MORE_STEP_JMS_REQUEST_REST = "/soapui/steps/jms-request.html";
	public static final String MORE_TAGS = "/soapui/ui/suite.html#tags";
	/**
	 * The hint link targets the about page of the assertions section, while MORE_ASSERTIONS
	 * targets that section's index.
	 */
	public static final String HINT_ASSERTIONS = "/testing/assertions/about.html";
	public static final String MORE_PROPERTY_EXPANSION = "/testing/properties/expansion.html";

	/**
	 * The proxy link goes to the preferences pages under the configure section, not to a testing
	 * or project page.
	 */
	public static final String PROXY_PREFERENCE = "/configure/preferences/proxy.html";

	public static final String MORE_REPORT_PRINT = "/testing/reports/existing/about.html";
	public static final String MORE_REPORT_HTML = "/testing/reports/existing/html.html";
	public static final String MORE_REPORT_DATA_EXPORT = "/testing/reports/existing/export.html";
	/**
	 * The issues report sits under the secure section, unlike the other three report links, which
	 * sit under testing reports.
	 */
	public static final String MORE_REPORT_ISSUES = "/secure/results/reports/issues.html";

	//Start page links
	public static final String DASHBOARD_OVERVIEW = "https://smartbear.wistia.com/medias/sxxoity7i4";

	/**
	 * This group mixes full external addresses with relative help paths, so the leading slash is
	 * the only marker of which kind a value is.
	 */
	public static final String ACADEMY = "https://support.welvitro.com/ready-api/academy/";
	public static final String OVERVIEW = "http://welvitro.com/product/ready-api/overview/";
	public static final String COMMUNITY = "http://community.welvitro.com/t5/Ready-API-Platform-and-Tools/ct-p/ready_api_forums";
	/**
	 * Holds just the slash, the root of the relative help tree rather than a page inside it.
	 */
	public static final String DOCUMENTATION = "/";

	public static final String VIRTUALIZATION = "/servicev/intro/about.html";
	public static final String MIGRATION_FROM_OS = "/soapui/about/moving.html";
	public static final String PLUGINS = "/configure/plugins/about.html";
	public static final String VIRT_INTRODUCTION = "https://smartbear.wistia.com/medias/wy3pba1ef4";

	//Dashboard Links
	public static final String TEST_SUITE_STATUS_HELP_LINK = "/dashboard/test-status.html";
	public static final String SECURITY_SCAN_STATUS_HELP_LINK = "/dashboard/security-scan-status.html";
	public static final String LOAD_TEST_RESULTS_HELP_LINK = "/dashboard/load-test-results.html";
	public static final String VIRTUAL_API_HELP_LINK = "/dashboard/virtual-apis.html";
	public static final String TEST_CASE_TREND_HELP_LINK = "";
	public static final String TEST_CASE_STATUS_HELP_LINK = "/dashboard/test-case-status.html";
	/**
	 * As in Projects, the private constructor and final class leave the static fields as the only
	 * way to use this class.
	 */
	private Ready() {
		//Static
	}
}
