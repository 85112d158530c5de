/*
 * Constant web addresses and text for help, community, trial, pricing and licensing pages. The
 * class cannot be instantiated. The documentation pages are built by appending a path to
 * BASE_URL_PROD.
 */
package com.welvitro.ready.ui.help;

public final class Common {

    /**
     * The private constructor leaves the static constants as the only way to use this class.
     */
    private Common() {
    }

    /**
     * Each string here is a compile-time constant, so Java inlines it into the classes that use
     * it, and a change only reaches them after they are recompiled.
     */
    public static final String BASE_URL_PROD = "https://support.vendor.example/readyapi/docs";
    public static final String BASE_URL_DEV = "https://staging-support.vendor.example/readyapi/docs";
    public static final String BASE_URL_NEXT = "https://staging-support.vendor.example/readyapi/docs";

    /**
     * Same value as BASE_URL_PROD, so online help opens the documentation root.
     */
    public static final String ONLINE_HELP = BASE_URL_PROD;
    
    public static final String GETTING_STARTED = BASE_URL_PROD + "/get-started.html";
    public static final String ALERT_SITE = BASE_URL_PROD + "/soapui/running/on-demand.html";

    public static final String FORUMS = "http://forum.product.example";
    public static final String COMMUNITY = "http://community.vendor.example";
	/**
	 * Same value as COMMUNITY.
	 */
	public static final String COMMUNITY_SEARCH_URL = "http://community.vendor.example";


    public static final String SOAPUI_WEBSITE = "http://www.product.example";
    public static final String SMARTBEAR_WEBSITE = "http://www.vendor.example";

    public static final String API_TESTING_DOJO = "http://www.product.example/Dojo/overview.html";

    /**
     * TRIAL_URL and TRIAL_URL_READYAPI hold the same address; the constants after them differ only
     * in a module-specific path segment.
     */
    public static final String TRIAL_URL = "http://vendor.example/product/ready-api/free-trial/";
    public static final String TRIAL_URL_READYAPI = "http://vendor.example/product/ready-api/free-trial/";
    public static final String TRIAL_URL_SOAPUI = "http://vendor.example/product/ready-api/soapui-ng/free-trial/";
    public static final String TRIAL_URL_LOADUI = "http://vendor.example/product/ready-api/loadui/free-trial/";
    public static final String TRIAL_URL_SECURE = "http://vendor.example/product/ready-api/secure/free-trial/";
    public static final String TRIAL_URL_SERVICEV = "http://vendor.example/product/ready-api/serviceV/free-trial/";
    /**
     * An alias, so the virtual-server trial opens the same page as TRIAL_URL_SERVICEV.
     */
    public static final String TRIAL_URL_VIRTSERVER = TRIAL_URL_SERVICEV;

    /**
     * These pricing addresses have no trailing slash; the UPGRADE_ and BUY_ constants below use
     * the same paths with a trailing slash.
     */
    public static final String LICENSE_URL_LOADUI = "http://vendor.example/product/ready-api/loadui/pricing";
    public static final String LICENSE_URL_SECURE = "http://vendor.example/product/ready-api/secure/pricing";
    public static final String LICENSE_URL_SERVICEV = "http://vendor.example/product/ready-api/servicev/pricing";
    public static final String LICENSE_URL_SOAPUI = "http://vendor.example/product/ready-api/soapui-ng/pricing";

    /**
     * Each upgrade address equals its buy counterpart, pair by pair.
     */
    public static final String UPGRADE_LICENSE_URL = "http://vendor.example/product/ready-api/soapui-ng/pricing/";
    public static final String BUY_LICENSE_URL = "http://vendor.example/product/ready-api/soapui-ng/pricing/";
    public static final String UPGRADE_SERVICEV_LICENSE_URL = "http://vendor.example/product/ready-api/servicev/pricing/";
    public static final String BUY_SERVICEV_LICENSE_URL = "http://vendor.example/product/ready-api/servicev/pricing/";
    public static final String UPGRADE_LOADUING_LICENSE_URL = "http://vendor.example/product/ready-api/loadui/pricing/";
    public static final String BUY_LOADUING_LICENSE_URL = "http://vendor.example/product/ready-api/loadui/pricing/";

    public static final String MISSING_URL = BASE_URL_PROD + "/missing_url";

    public static final String THIRD_PARTY_LICENSE_INFO = BASE_URL_PROD + "/general-info/copyright/libraries/index.html";
    public static final String LICENSE_TROUBLESHOOTING_LINK = BASE_URL_PROD + "/general-info/licensing/troubleshooting/index.html";
    public static final String TRIAL_LICENSE_INSTALLATION_ERROR = BASE_URL_PROD + "/general-info/licensing/activate/trial/index.html";

    public static final String COPYRIGHT = "Vendor Corp. 2007-";

    /**
     * A full address with a query string, not built from BASE_URL_PROD.
     */
    public static final String SUPPORT_OVERVIEW = "http://support.vendor.example/message/?prod=Ready-API";
}
