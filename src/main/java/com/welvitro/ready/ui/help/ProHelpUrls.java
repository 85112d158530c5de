/*
 * Holds a second set of help-page constants, for data steps, coverage, environments, REST
 * discovery, plugins and version control, in the same form as HelpUrls. The values are
 * site-relative paths, some with a #fragment, plus two readable labels. Some names and values
 * repeat entries in HelpUrls, and ENVIRONMENTS keeps the name but points to another page, so the
 * class a caller names decides the page.
 */
package com.welvitro.ready.ui.help;

/**
 * It is final and has only a private constructor, so it can't be subclassed or instantiated.
 */
public final class ProHelpUrls {
	/**
	 * This matches HelpUrls.INSTALL_NEW_LICENSE.
	 */
	public static final String LICENSE_URL = "/general-info/licensing/index.html";
	/**
	 * This is the preferences page of HelpUrls.PREFERENCES with #importing added.
	 */
	public static final String IMPORTPROSETTINGS = "/configure/preferences/index.html#importing";
	public static final String REQUIREMENTSEDITOR = "/soapui/requirements.html";
	public static final String CLONETESTSTEPS = "/soapui/managing/steps.html";
	public static final String DATAGEN_TESTSTEP = "/soapui/steps/data-gen.html";
	public static final String DATASOURCESTEP = "/soapui/steps/data-source.html";
	/**
	 * This is the DATASOURCESTEP page with #options added.
	 */
	public static final String DATASOURCESTEPOPTIONS = "/soapui/steps/data-source.html#options";
	public static final String DATASINKSTEP = "/soapui/steps/data-sink.html";
	public static final String DATASOURCELOOPSTEP = "/soapui/steps/data-source-loop.html";
	public static final String ASSERTIONTESTSTEP = "/soapui/steps/assertion.html";
	public static final String CHANGE_ASSERTION_SOURCE_AND_PROPERTY = "/soapui/steps/assertion.html#change";
	public static final String SENDMAIL_EDITOR = "/soapui/steps/send-email.html";
	public static final String CREATEFILE_EDITOR = "/soapui/steps/create-file.html";
	public static final String PROPERTYWAIT_EDITOR = "/soapui/steps/property-wait.html";
	/**
	 * This matches HelpUrls.CLONEASSERTION, despite the plural name.
	 */
	public static final String CLONEASSERTIONS = "/testing/assertions/about.html#cloning";
	public static final String EQUALSASSERTION = "/testing/assertions/reference/property/equals.html";
	public static final String BINARY_EQUALS_ASSERTION = "/testing/assertions/reference/property/equals-binary.html";
	public static final String MESSAGE_CONTENT = "/testing/assertions/reference/property/message.html";
	/**
	 * Every coverage entry from here through VIRT_COVERAGE opens one shared index page, except
	 * COVERAGE_OPTIONS.
	 */
	public static final String COVERAGE_PROJECT = "/testing/coverage/index.html";
	public static final String COVERAGE_SUITE = "/testing/coverage/index.html";
	public static final String COVERAGE_CASE = "/testing/coverage/index.html";
	public static final String COVERAGE_MONITOR = "/testing/coverage/index.html";
	public static final String COVERAGE_OPTIONS = "/testing/coverage/options.html";
	public static final String VIRT_COVERAGE = "/testing/coverage/index.html";
	public static final String EVENT_HANDLERS = "/testing/handling-events.html";
	/**
	 * This has the same name as HelpUrls.ENVIRONMENTS but opens the about page rather than the
	 * create page.
	 */
	public static final String ENVIRONMENTS = "/testing/environments/about.html";
	public static final String ENVIRONMENTS_SOAP = "/testing/environments/soap.html";
	public static final String ENVIRONMENTS_REST = "/testing/environments/rest.html";
	public static final String REPORTING = "/testing/reports/window/create-dialog.html";
	public static final String COPY_SOAP_TO_REQUEST = "/projects/organize/soap.html";
	public static final String FORM_EDITOR_URL = "/projects/ui/request/request/vertical/form.html";
	public static final String OUTLINE_EDITOR_URL = "/projects/ui/request/request/vertical/outline.html";
	/**
	 * The six discovery entries point to only three pages: about, browser and proxy.
	 */
	public static final String REST_DISCOVERY = "/projects/discover/about.html";
	public static final String REST_DISCOVERY_INTERNAL_BROWSER ="/projects/discover/browser.html";
	public static final String REST_DISCOVERY_PROXY = "/projects/discover/proxy.html";
	public static final String REST_DISCOVERY_SELECTION = "/projects/discover/browser.html";
	public static final String REST_DISCOVERY_PROXY_CONFIGURATION = "/projects/discover/proxy.html";
	public static final String REST_DISCOVERY_GENERATE_SERVICES = "/projects/discover/browser.html";
	public static final String PLUGIN_MANAGER_URL = "/configure/plugins/manager.html";
	public static final String PLUGIN_BROWSER_URL = "/configure/plugins/manager.html";
	public static final String PLUGIN_DEV = "/configure/plugins/dev/index.html";
	/**
	 * This is link text, not a path, and it goes with VCS_SHARE_PROJECT. Both VCS paths open the
	 * same Git page.
	 */
	public static final String VCS_SHARE_PROJECT_DESC = "Learn about sharing projects using a VCS";
	public static final String VCS_SHARE_PROJECT = "/testing/integrations/git.html";
	public static final String VCS_IMPORT_PROJECT_DESC = "Learn about importing projects from a VCS";
	public static final String VCS_IMPORT_PROJECT = "/testing/integrations/git.html";



	/**
	 * This empty private constructor exists only to stop instances from being created.
	 */
	private ProHelpUrls() {
		
	}
}
