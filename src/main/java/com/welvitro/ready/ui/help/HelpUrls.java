/*
 * Holds string constants that tie places in the UI (tools, project wizards, environments, editors,
 * assertions, test steps, authorization types and dialogs) to help pages. Most values are
 * site-relative paths starting with a slash, and some add a #fragment that jumps to a section of
 * the page. Two values are full http(s) URLs, and two are readable link text rather than
 * locations. The class holds no state and has no behavior beyond these values. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value reaches only the classes recompiled against it.
 */
package com.welvitro.ready.ui.help;

/**
 * It is final and has only a private constructor, so it can't be subclassed or instantiated, and
 * fields are read statically, as in HelpUrls.NEW_PROJECT.
 */
public final class HelpUrls {

	// Tools
	public static final String USER_GUIDE = "/";
	/**
	 * This has the same path as NEW_PROJECT_WIZARD, but the two are separate literals, so editing
	 * one leaves the other on the old page.
	 */
	public static final String NEW_PROJECT = "/soapui/creating/index.html";
	public static final String NEW_FUNCTIONAL_TEST_WIZARD = "/soapui/tutorial/your-first-test/create-project.html";
	public static final String NEW_FUNCTIONAL_TEST_ADD_DATASOURCE = "/testing/data-driven/tutorials/files/index.html";
	/**
	 * This points to a different page in the /servicev/create/ folder than HOW_TO_RECORD_TRAFFIC
	 * does.
	 */
	public static final String NEW_VIRT_FROM_RECORDED_TRAFIC = "/servicev/create/recording-with-wizard.html";
	public static final String NEW_LOADUI_TEST_WIZARD = "/loadui/tutorial/index.html";

	// Project
	public static final String NEW_PROJECT_WIZARD = "/soapui/creating/index.html";
	/**
	 * NEW_SOAP_PROJECT and NEW_REST_PROJECT share one general creation page, while the WSDL and
	 * WADL variants below go to format-specific pages.
	 */
	public static final String NEW_SOAP_PROJECT = "/projects/create/index.html";
	public static final String NEW_SOAP_PROJECT_WSDL = "/projects/create/wsdl.html";
	public static final String NEW_REST_PROJECT = "/projects/create/index.html";
	public static final String NEW_REST_PROJECT_WADL = "/projects/create/wadl.html";
	/**
	 * The URI and WSDL entries for SOAP resolve to one interface page, and the two REST entries
	 * below likewise share one page.
	 */
	public static final String ADD_SOAP_URI = "/projects/ui/soap/interface/index.html";
	public static final String ADD_SOAP_WSDL = "/projects/ui/soap/interface/index.html";
	public static final String ADD_REST_URI = "/projects/ui/rest/index.html";
	public static final String ADD_REST_WADL = "/projects/ui/rest/index.html";
	public static final String INTERFACE_AND_TESTCASE_INTRO = "/projects/add.html";
	public static final String PRO_FEATURE_INTRO = "/general-info/pro-features.html";
	public static final String NEW_REST_RESOURCE = "/projects/ui/rest/resource/index.html";
	public static final String NEW_REST_METHOD = "/projects/ui/rest/method/index.html";
	public static final String NEW_REST_REQUEST = "/projects/ui/request/about.html";

	/**
	 * Both XML-RPC entries, XMLRPC_ENDPOINTS_EDITOR and XMLRPC_REQUEST_EDITOR all resolve to the
	 * same single XML-RPC page.
	 */
	public static final String ADD_XMLRPC_URI = "/projects/ui/xml-rpc.html";
	public static final String ADD_XMLRPC_FILE = "/projects/ui/xml-rpc.html";

	/**
	 * These three API sources all lead to the general plugins index page rather than to pages of
	 * their own.
	 */
	public static final String ADD_API_FROM_APIHUB ="/configure/plugins/index.html";
	public static final String ADD_RAML_INTERFACE = "/configure/plugins/index.html";
	public static final String ADD_API_FROM_3SCALE = "/configure/plugins/index.html";

	// Environment
	public static final String CREATE_ENVIRONMENT = "/testing/environments/create.html";
	/**
	 * This opens the environments about page, while CREATE_ENVIRONMENT and ENVIRONMENTS both open
	 * the create page.
	 */
	public static final String DEBUGGING_ENVIRONMENT_HANDLING = "/testing/environments/about.html";
	/**
	 * ProHelpUrls declares a field with this same name but a different path, so the class a caller
	 * names decides which page opens.
	 */
	public static final String ENVIRONMENTS = "/testing/environments/create.html";
	public static final String AUTH_MANAGER = "/projects/requests/auth/manager.html";
	/**
	 * The three JDBC entries go from specific to general: the environment setting, the
	 * project-level manager, then the concepts page.
	 */
	public static final String ENVIRONMENTS_JDBC_CONNECTION ="/testing/environments/jdbc.html";
	public static final String PROJECT_JDBC_CONNECTION = "/testing/data-driven/manager.html";
	public static final String MORE_JDBC_CONNECTION = "/testing/data-driven/concepts.html";
	public static final String ENVIRONMENTS_JMS = "/testing/environments/jms.html";
	/**
	 * This shares its page with MORE_JMS, and its #dialog fragment scrolls to the dialog section
	 * instead of the top of the page.
	 */
	public static final String PROJECT_JMS = "/testing/jms/config.html#dialog";
	public static final String MORE_JMS = "/testing/jms/config.html";

	// Preferences
	public static final String PREFERENCES = "/configure/preferences/index.html";
	
	// License
	public static final String INSTALL_NEW_LICENSE = "/general-info/licensing/index.html";
	public static final String UNINSTALLING_LICENSE = "/general-info/licensing/deactivate/index.html";
	/**
	 * Activation, deactivation and installing a new license each have their own page under
	 * /general-info/licensing/.
	 */
	public static final String LICENSE_NEW_ACTIVATION = "/general-info/licensing/activate/index.html";

	// Refactoring
	public static final String LEARN_ABOUT_REFACTORING = "Learn about Refactoring";
	/**
	 * This is the path to open, while LEARN_ABOUT_REFACTORING above is link text and not a
	 * location. It resolves to the same page as IMPORT_TESTCASE_RESOLVE_DIALOG.
	 */
	public static final String READMORE_REFACTORING = "/projects/update/index.html";

	// Editors
	public static final String VIRT_SOAP_REQUEST_EDITOR = "/projects/ui/request/request/horizontal/headers.html";
	public static final String SOAP_RESPONSE_REQUEST_EDITOR = "/servicev/reference/soap-response-properties.html";
	public static final String REST_ENDPOINTS_EDITOR = "/projects/ui/rest/service/endpoints.html";
	public static final String SOAP_ENDPOINTS_EDITOR = "/projects/ui/soap/interface/endpoints.html";
	public static final String XMLRPC_ENDPOINTS_EDITOR = "/projects/ui/xml-rpc.html";
	public static final String DATA_SOURCE_VIRT_EDITOR = "/servicev/configure/datasources.html";
	public static final String PROJECT_OVERVIEW = "/projects/about.html";
	public static final String WS_ATTACHMENTS = "/projects/requests/attachment/index.html";
	public static final String HEADERS_HTTP = "/projects/ui/request/request/horizontal/headers.html";
	public static final String HEADERS_AMF = "/projects/ui/request/request/horizontal/amf-headers.html";
	/**
	 * WSS is the overview page, and the four WSS_ fields after it go to its sub-pages for
	 * outgoing, incoming, keystore and truststore settings.
	 */
	public static final String WSS = "/projects/requests/ws/wss/index.html";
	public static final String WSS_OUTGOING = "/projects/requests/ws/wss/properties/outgoing.html";
	public static final String WSS_INCOMING = "/projects/requests/ws/wss/properties/incoming.html";
	public static final String WSS_KEYSTORE = "/projects/requests/ws/wss/properties/keystore.html";
	public static final String WSS_TRUSTSTORE = "/projects/requests/ws/wss/properties/truststore.html";
	
	// Monitor
	public static final String HOW_TO_RECORD_TRAFFIC_DESC = "How to record REST or SOAP";
	/**
	 * This path goes with the HOW_TO_RECORD_TRAFFIC_DESC text just above it.
	 */
	public static final String HOW_TO_RECORD_TRAFFIC = "/servicev/create/discover-virts.html";
	public static final String SOAPMONITOR_MONITOR = "/projects/discover/about.html";
	/**
	 * This is a separate page from SOAPMONITOR_GENERAL_OPTIONS further down.
	 */
	public static final String SOAPMONITOR_MONITOR_OPTIONS = "/testing/integrations/monitoring.html";

	// Dialogs
	public static final String IMPORT_PROJECT = "/projects/import.html";
	/**
	 * This has the same value as ProHelpUrls.CLONEASSERTIONS.
	 */
	public static final String CLONEASSERTION = "/testing/assertions/about.html#cloning";
	public static final String DEBUGGING_ASSERTION_TEST_STEP = "/soapui/steps/assertion.html";
	/**
	 * This is the same page as DEBUGGING_ASSERTION_TEST_STEP, with #group-sample selecting one
	 * section of it.
	 */
	public static final String GROUP_ASSERTION_TEST_STEP = "/soapui/steps/assertion.html#group-sample";
	/**
	 * GENERATE_TESTSUITE is the general page, and the next three go to its SOAP, REST and XML-RPC
	 * pages.
	 */
	public static final String GENERATE_TESTSUITE = "/projects/organize/index.html";
	public static final String GENERATE_SOAP_SUITE = "/projects/organize/soap.html";
	public static final String GENERATE_REST_SUITE = "/projects/organize/rest.html";
	public static final String GENERATE_XMLRPC_SUITE = "/projects/organize/xmlrpc.html";
	/**
	 * This is the Groovy step page that GROOVYSTEPEDITOR opens, with #debug added.
	 */
	public static final String GROOVYDEBUGGER = "/soapui/steps/groovy.html#debug";

	// Assertions
	public static final String RESPONSE_ASSERTIONS = "/testing/assertions/index.html";
	public static final String GROOVYASSERTION = "/testing/assertions/reference/script.html";
	public static final String SIMPLE_CONTAINS = "/testing/assertions/reference/property/contains.html";
	public static final String HTTP_HEADER_EQUALS = "/testing/assertions/reference/compliance/header-equals.html";
	public static final String HTTP_HEADER_EXISTS = "/testing/assertions/reference/compliance/header-exists.html";
	public static final String SIMPLE_NOT_CONTAINS = "/testing/assertions/reference/property/not-contains.html";
	/**
	 * This page is shared with CLONEASSERTION and ASSERTIONS_READMORE, and only the fragment
	 * differs: #managing here, #cloning there, none for ASSERTIONS_READMORE.
	 */
	public static final String ADD_ASSERTION_PANEL = "/testing/assertions/about.html#managing";
	public static final String ASSERTION_XPATH_EDITOR = "/testing/assertions/reference/property/xpath-match.html";
	public static final String ASSERTION_XQUERY_EDITOR = "/testing/assertions/reference/property/xquery-match.html";
	public static final String ASSERTION_JSON_EDITOR = "/testing/assertions/reference/property/json-match.html";
	public static final String ASSERTION_JMS_TIMEOUT_EDITOR = "/testing/assertions/reference/jms/timeout.html";
	public static final String ASSERTION_JDBC_TIMEOUT_EDITOR = "/testing/assertions/reference/jdbc/timeout.html";
	public static final String ASSERTION_JMS_STATUS_EDITOR = "/testing/assertions/reference/jms/status.html";
	/**
	 * The three JSON path assertions (count, existence and regex) each have their own reference
	 * page.
	 */
	public static final String ASSERTION_JSON_PATH_COUNT_MATCH = "/testing/assertions/reference/property/json-count.html";
	public static final String ASSERTION_JSON_PATH_EXISTENCE_MATCH = "/testing/assertions/reference/property/json-exist.html";
	public static final String ASSERTION_JSON_PATH_REGEX_MATCH = "/testing/assertions/reference/property/json-regex.html";
	public static final String ASSERTION_WS_RESPONSE = "/testing/assertions/reference/compliance/ws-response.html";
	public static final String ASSERTION_WS_REQUEST = "/testing/assertions/reference/compliance/ws-request.html";

	// Steps
	public static final String MANUALTESTSTEP = "/soapui/steps/manual.html";
	public static final String FILE_WAIT_STEP = "/soapui/steps/file-wait.html";
	public static final String GROOVYSTEPEDITOR = "/soapui/steps/groovy.html";
	/**
	 * This goes to the general script editor page and not to a test step page.
	 */
	public static final String AMFSTEPGROOVYEDITOR = "/testing/scripts/editor.html";
	public static final String GOTOSTEPEDITOR = "/soapui/steps/goto.html";
	/**
	 * PROPERTY_TRANSFER and PROPERTY_TRANSFER_EDITOR resolve to the same page.
	 */
	public static final String PROPERTY_TRANSFER = "/soapui/steps/property-transfer.html";
	public static final String PROPERTY_TRANSFER_EDITOR = "/soapui/steps/property-transfer.html";
	public static final String RUN_TC_EDITOR = "/soapui/steps/testcomplete.html";
	public static final String RUN_TESTCASE = "/soapui/steps/run-test-case.html";
	/**
	 * This adds #set-operation to the page that the next two fields open without a fragment.
	 */
	public static final String SET_VIRTRESPONSE_OPERATION = "/soapui/steps/soap-virt-response.html#set-operation";
	public static final String ADD_SOAP_VIRTRESPONSE_TO_CASE = "/soapui/steps/soap-virt-response.html";
	public static final String CREATE_SOAP_VIRTRESPONSE_STEP = "/soapui/steps/soap-virt-response.html";
	public static final String SOAP_VIRTRESPONSE_SCRIPT_INSPECTOR = "/servicev/configure/scripting.html";
	public static final String CREATE_REST_VIRTRESPONSE_STEP = "/soapui/steps/rest-virt-response.html";
	public static final String JDBC_EDITOR = "/soapui/steps/jdbc-request.html";
	/**
	 * This is a different page from ProHelpUrls.DATASOURCESTEP.
	 */
	public static final String DATA_SOURCE_STEP = "/testing/data-driven/types/index.html";
	/**
	 * This resolves to the same page as READMORE_REFACTORING, and RESOLVE_PROJECT_DIALOG uses
	 * another one.
	 */
	public static final String IMPORT_TESTCASE_RESOLVE_DIALOG = "/projects/update/index.html";
	public static final String PREPARED_PROPERTIES = "/testing/data-driven/types/prepared-properties.html";
	public static final String PROPERTIES_STEP_EDITOR = "/soapui/steps/properties.html";

	// Explorer
	public static final String CLONE_SUITE = "/soapui/managing/suites.html";
	/**
	 * Only the case entry carries a fragment (#cloneone); the suite and step entries open their
	 * pages at the top.
	 */
	public static final String CLONE_CASE = "/soapui/managing/cases.html#cloneone";
	public static final String CLONE_STEP = "/soapui/managing/steps.html";
	/**
	 * CASE_EDITOR and CASE_OPTIONS share the test case page and differ only in fragment.
	 */
	public static final String CASE_EDITOR = "/soapui/ui/case.html#teststeps";
	public static final String CASE_OPTIONS = "/soapui/ui/case.html#options";

	// Steps
	public static final String SOAP_REQUEST_STEP_EDITOR = "/projects/ui/request/index.html";
	public static final String REST_REQUEST_STEP_EDITOR = "/projects/ui/request/index.html";
	public static final String HTTP_REQUEST_STEP_EDITOR = "/projects/ui/request/index.html";
	public static final String AMF_REQUEST_STEP_EDITOR = "/soapui/steps/amf-request.html";
	public static final String XMLRPC_REQUEST_STEP_EDITOR = "/soapui/steps/xml-rpc-request.html";

	public static final String XMLRPC_REQUEST_EDITOR = "/projects/ui/xml-rpc.html";
	/**
	 * These three REST interface editors share the page of ADD_REST_URI and ADD_REST_WADL.
	 */
	public static final String REST_INTERFACE_RESOURCE_EDITOR = "/projects/ui/rest/index.html";
	public static final String REST_INTERFACE_METHOD_EDITOR = "/projects/ui/rest/index.html";
	public static final String REST_INTERFACE_REQUEST_EDITOR = "/projects/ui/rest/index.html";
	/**
	 * SUITE_EDITOR and SUITE hold the same path.
	 */
	public static final String SUITE_EDITOR = "/soapui/ui/suite.html";
	/**
	 * This has the same value as GENERATE_REST_SUITE.
	 */
	public static final String TESTSUITELIST = "/projects/organize/rest.html";
	public static final String PROJECT = "/soapui/ui/project.html";
	public static final String SUITE = "/soapui/ui/suite.html";

	// Auth Editor
	public static final String AUTHORIZATION = "/projects/requests/auth/index.html";
	/**
	 * Both inheritance options open the same page as AUTHORIZATION.
	 */
	public static final String AUTHORIZATION_INHERIT_FROM_PARENT = "/projects/requests/auth/index.html";
	public static final String AUTHORIZATION_INHERIT_FROM_SERVICE = "/projects/requests/auth/index.html";
	public static final String AUTHORIZATION_BASIC = "/projects/requests/auth/types/basic.html";
	public static final String AUTHORIZATION_DIGEST = "/projects/requests/auth/types/digest.html";
	public static final String AUTHORIZATION_NTLM = "/projects/requests/auth/types/ntlm.html";
	/**
	 * The Kerberos type and its configuration entry share the same page.
	 */
	public static final String AUTHORIZATION_SPNEGO_KERBEROS = "/projects/requests/auth/types/spnego/index.html";
	public static final String AUTHORIZATION_SPNEGO_KERBEROS_CONFIG = "/projects/requests/auth/types/spnego/index.html";
	public static final String ADD_AUTH_PROFILE = "/projects/requests/auth/profile/dialog.html";
	public static final String AUTHORIZATION_OAUTH1 = "/projects/requests/auth/types/oauth1/about.html";
	public static final String AUTHORIZATION_OAUTH2 = "/projects/requests/auth/types/oauth2/index.html";
	/**
	 * Azure OAuth2 has no page of its own and opens the page of AUTHORIZATION_OAUTH2 and
	 * OAUTH2_OVERVIEW.
	 */
	public static final String AUTHORIZATION_AZURE_OAUTH2 = "/projects/requests/auth/types/oauth2/index.html";

	public static final String OAUTH1_OVERVIEW = "/projects/requests/auth/types/oauth1/about.html";
	/**
	 * This resolves to the same page as OAUTH1_OVERVIEW and AUTHORIZATION_OAUTH1.
	 */
	public static final String OAUTH1_ADVANCED_OPTIONS = "/projects/requests/auth/types/oauth1/about.html";
	public static final String OAUTH1_ACCESS_TOKEN_RETRIEVAL = "/projects/requests/auth/types/oauth1/access-token.html";
	public static final String OAUTH1_ACCESS_TOKEN_FROM_SERVER = "/projects/requests/auth/types/oauth1/tutorial.html";
	public static final String OAUTH2_OVERVIEW = "/projects/requests/auth/types/oauth2/index.html";
	public static final String OAUTH2_TOKEN_AUTHORIZATION_CODE_GRANT = "/projects/requests/auth/types/oauth2/grants/auth-code.html";
	public static final String OAUTH2_TOKEN_IMPLICIT_GRANT = "/projects/requests/auth/types/oauth2/grants/implicit.html";
	public static final String OAUTH2_TOKEN_RESOURCE_OWNER_PASSWORD_CREDENTIALS = "/projects/requests/auth/types/oauth2/grants/owner.html";
	public static final String OAUTH2_TOKEN_CLIENT_CREDENTIALS_GRANT = "/projects/requests/auth/types/oauth2/grants/client.html";
	public static final String OAUTH2_OPENID_AUTHORIZATION_CODE_GRANT = "/projects/requests/auth/types/oauth2/openid/auth-code.html";
	public static final String OAUTH2_OPENID_IMPLICIT_GRANT = "/projects/requests/auth/types/oauth2/openid/implicit.html";
	public static final String OAUTH2_ACCESS_TOKEN_RETRIEVAL = "/projects/requests/auth/types/oauth2/tutorial.html";
	public static final String OAUTH2_ADVANCED_OPTIONS = "/projects/requests/auth/types/oauth2/advanced-options.html";
	/**
	 * Both automation entries sit under the oauth2/automate folder: one for the profile editor,
	 * one for the general about page.
	 */
	public static final String OAUTH_AUTOMATED_TOKEN_PROFILE_EDITOR = "/projects/requests/auth/types/oauth2/automate/profile-editor.html";
	public static final String OAUTH_AUTOMATING_ACCESS_TOKEN_RETRIEVAL = "/projects/requests/auth/types/oauth2/automate/about.html";

	// Interface
	public static final String CREATE_WADL_DOC = "/projects/document.html";

	// Assertions
	public static final String ASSERTIONS_READMORE = "/testing/assertions/about.html";

	// HttpRequests
	public static final String NEW_HTTP_REQUEST = "/soapui/steps/http-request.html";

	//Monitor
	public static final String SOAPMONITOR_GENERAL_OPTIONS = "/testing/monitor.html";

	public static final String WADL_PARAMS = "/projects/requests/parameters/types/index.html";

	/**
	 * Unlike most values here, this is a complete https URL with a host, not a path starting with
	 * a slash.
	 */
	public static final String ALERTSITE_OVERVIEW = "https://docs.vendor.example/readyapi/docs/soapui/running/on-demand.html";

	/**
	 * This is also a complete URL, but it uses plain http and a different host from
	 * ALERTSITE_OVERVIEW.
	 */
	public static final String FORUMS = "http://community.vendor.example";

	/**
	 * This is the IMPORT_PROJECT page with #resolving-issues added.
	 */
	public static final String RESOLVE_PROJECT_DIALOG ="/projects/import.html#resolving-issues";


	/**
	 * This empty private constructor exists only to stop instances from being created.
	 */
	private HelpUrls() {
		
	}
}
