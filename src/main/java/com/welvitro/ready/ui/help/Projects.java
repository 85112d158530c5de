/*
 * Holds the help-link targets for project-related screens as string constants, grouped by screen
 * or feature, and has no behaviour of its own. Values that begin with a slash are paths inside a
 * help tree, while the http and https values are complete addresses, so the first character tells
 * the two kinds apart. Each field ending in _READ_MORE is declared next to the field with the same
 * name minus that suffix. Every field is a static final String set from a literal, so Java inlines
 * the value into each class that reads it, and an edited value only reaches those classes once
 * they are recompiled.
 */
package com.welvitro.ready.ui.help;

/**
 * Only silences unused-member warnings for this class; it has no run-time effect, so removing it
 * changes compiler or IDE output and nothing else.
 */
@SuppressWarnings("unused")
public final class Projects {

	//Projects Starter Pages
	public static final String STARTER_PAGE_URL_PROJECTS_BASE = "http://www.soapui.org/Appindex/ready-starter-pages/base/projects-starter-page.html";
	/**
	 * The three starter-page constants differ in a single path segment (base, pro or trial), so a
	 * change to the shared page name has to be made in all three.
	 */
	public static final String STARTER_PAGE_URL_PROJECTS_PRO = "http://www.soapui.org/Appindex/ready-starter-pages/pro/projects-starter-page.html";
	public static final String STARTER_PAGE_URL_PROJECTS_TRIAL = "http://www.soapui.org/Appindex/ready-starter-pages/trial/projects-starter-page.html";

	/**
	 * Both SOAP virtual-response entries hold the same page, and the REST entry holds a sibling
	 * page; each is still its own constant, so one can be repointed without touching the others.
	 */
	public static final String ADD_RESPONSE_AS_VIRT_RESPONSE_STEP = "/projects/organize/soap.html";
	public static final String ADD_REQUEST_AS_VIRT_RESPONSE = "/projects/organize/soap.html";
	public static final String ADD_REST_REQUEST_AS_VIRT_RESPONSE = "/projects/organize/rest.html";

	//SOAP-specific
	public static final String SOAP_INTERFACE = "/projects/ui/soap/interface/overview.html";
	public static final String SOAP_INTERFACE_WSDL_CONTENT = "/projects/ui/soap/interface/content.html";
	/**
	 * The WS-I compliance target sits under the verify section rather than the interface UI
	 * section used by the neighbouring SOAP entries.
	 */
	public static final String SOAP_INTERFACE_WSDL_WSI_COMPLIANCE = "/projects/verify/wsi.html";
	public static final String SOAP_INTERFACE_UPDATE = "/projects/ui/soap/interface/index.html";
	//REST-specific
	public static final String REST_INTERFACE = "/projects/ui/rest/index.html";
	/**
	 * This value is identical to REFACTOR_INTERFACE and REFACTOR_INTERFACE_READ_MORE below, so all
	 * three open the same page.
	 */
	public static final String REST_INTERFACE_UPDATE = "/projects/update/index.html";
	//XML-RPC-specific
	public static final String XML_RPC_INTERFACE = "/projects/ui/xml-rpc.html";

	public static final String REFACTOR_INTERFACE = "/projects/update/index.html";
	public static final String REFACTOR_INTERFACE_READ_MORE = "/projects/update/index.html";

	public static final String JMS = "/testing/jms/index.html";

	//SOAP-specific
	public static final String SOAP_CODE_GENERATION = "/projects/generate/tools/index.html";
	//REST-specific
	public static final String REST_CODE_GENERATION = "/projects/generate/access-rest.html";

	/**
	 * Most code-generation tools get a relative page in the generate/tools section plus a
	 * READ_MORE field that holds a full external address for the tool's own documentation.
	 */
	public static final String AXIS1X = "/projects/generate/tools/axis-1x.html";
	public static final String AXIS1X_READ_MORE = "https://axis.apache.org/axis/java/index.html";

	public static final String AXIS2X = "/projects/generate/tools/axis-2x.html";
	public static final String AXIS2X_READ_MORE = "https://axis.apache.org/axis2/java/core/index.html";

	public static final String CXFWSDL2JAVA = "/projects/generate/tools/cxf.html";
	public static final String CXFWSDL2JAVA_READ_MORE = "http://cxf.apache.org/docs/wsdl-to-java.html";

	/**
	 * Unlike the other tool entries, TCPMON's page lives under testing integrations instead of
	 * generate/tools.
	 */
	public static final String TCPMON = "/testing/integrations/monitoring.html";
	public static final String TCPMON_READ_MORE = "http://ws.apache.org/commons/tcpmon/";

	public static final String XMLBEANS = "/projects/generate/tools/xmlbeans.html";
	public static final String XMLBEANS_READ_MORE = "http://xmlbeans.apache.org/docs/2.6.0/guide/tools.html";

	public static final String DOTNET = "/projects/generate/tools/dotnet-2.html";
	public static final String DOTNET_READ_MORE = "https://msdn.microsoft.com/en-us/library/7h3ystb6.aspx";

	public static final String GSOAP = "/projects/generate/tools/gsoap.html";
	public static final String GSOAP_READ_MORE = "http://www.cs.fsu.edu/~engelen/soap.html";

	public static final String JAXB2 = "/projects/generate/tools/jaxb2.html";
	public static final String JAXB2_READ_MORE = "https://java.net/projects/jax-rpc/";

	public static final String JBOSSWS_WSCONSUME = "/projects/generate/tools/jboss-jax-ws-a.html";
	public static final String JBOSSWS_WSCONSUME_READ_MORE = "https://docs.jboss.org/author/display/JBWS/wsconsume";

	public static final String ORACLEWSA = "/projects/generate/tools/oracle.html";
	public static final String ORACLEWSA_READ_MORE = "http://docs.oracle.com/cd/E16439_01/doc.1013/e13982/devfromwsdl.htm";

	public static final String WADL2JAVA = "/projects/generate/tools/wadl2java.html";
	public static final String WADL2JAVA_READ_MORE = "http://docs.oracle.com/cd/E16439_01/doc.1013/e13982/devfromwsdl.htm";

	public static final String WSCOMPILE = "/projects/generate/tools/wscompile.html";
	public static final String WSCOMPILE_READ_MORE = "https://docs.oracle.com/javame/dev-tools/jme-sdk-3.0-mac/UserGuide-html/z400007747424.html";

	public static final String WSIMPORT = "/projects/generate/tools/jax-ws-a.html";
	public static final String WSIMPORT_READ_MORE = "https://docs.oracle.com/javase/6/docs/technotes/tools/share/wsimport.html";

	public static final String WSTOOLS = "/projects/generate/tools/jboss-ws-a.html";
	public static final String WSTOOLS_READ_MORE = "https://developer.jboss.org/wiki/JBossWS-JAX-WSTools";

	public static final String XFIRE1 = "/projects/generate/tools/xfire-1x.html";
	public static final String XFIRE1_READMORE = "/projects/generate/tools/xfire-1x.html";

	//Organize tab
	public static final String NAVIGATOR_REST_SERVICE_DELETE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_REST_SERVICE_MOVE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_REST_SERVICE_CLONE = "/projects/organize/rest.html";

	/**
	 * Delete, move and clone for REST services, resources and methods all hold one shared page,
	 * yet each action keeps its own constant so any one can be redirected on its own.
	 */
	public static final String NAVIGATOR_RESOURCE_DELETE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_RESOURCE_MOVE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_RESOURCE_CLONE = "/projects/organize/rest.html";

	public static final String NAVIGATOR_METHOD_DELETE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_METHOD_MOVE = "/projects/organize/rest.html";
	public static final String NAVIGATOR_METHOD_CLONE = "/projects/organize/rest.html";

	/**
	 * Request-level organize actions use the organize index page, not the REST-specific page used
	 * by the nine entries above.
	 */
	public static final String NAVIGATOR_REQUEST_DELETE = "/projects/organize/index.html";
	public static final String NAVIGATOR_REQUEST_MOVE = "/projects/organize/index.html";
	public static final String NAVIGATOR_REQUEST_CLONE = "/projects/organize/index.html";

	//Refactoring changes
	public static final String REFACTORING_MULTI_SERVICES_WADL = "/projects/update/refactor-rest.html";

	//New Projects dialogs
	public static final String READY_NEW_PROJECT_DIALOG_ABOUT = "/projects/create/index.html";
	/**
	 * Each option of the new-project dialog has its own constant; only the discovery option points
	 * outside the create section.
	 */
	public static final String READY_NEW_PROJECT_DIALOG_USE_URI = "/projects/create/url.html";
	public static final String READY_NEW_PROJECT_DIALOG_USE_DESCRIPTION = "/projects/create/wadl.html";
	public static final String READY_NEW_PROJECT_DIALOG_USE_DISCOVERY = "/projects/discover/about.html";
	public static final String READY_NEW_PROJECT_DIALOG_USE_EMPTY = "/projects/create/empty.html";

	/**
	 * The private constructor, together with the final class, prevents instances and subclasses,
	 * so the class is used only through its static fields.
	 */
	private Projects() {
		//Static
	}
}
