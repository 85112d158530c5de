/*
 * Static license helpers: a lookup from sets of licensed modules to store renewal links, readers
 * for the bundled terms-of-use resource as HTML or plain text, and UI labels and support links
 * derived from a LicenseManagerService's validity and expiry state. Versions are compared by their
 * first two dot-separated numbers against READY_API_VERSION. Module trial and pro versions come
 * from the shared userPreferences field, which feeds both the support-URL status flags and
 * tryToGetLicense's choice between starting a trial and opening the store. Emails are checked
 * against a fixed domain suffix, and one system property can switch those checks off. The
 * licenseRenewalUrls map is filled once in the static block and only read afterwards.
 */
package com.welvitro.ready.license.util;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.jp.protection.pub.License;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.BasicModuleLicenseInfo;
import com.welvitro.ready.license.CombinedSecureLicenseManagerService;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseType;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLicenseType;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LicenseUtil {

	/**
	 * System property name; when it parses as "true", each of the four email-domain checks returns
	 * false before reading any email, while an unset property gives Boolean.valueOf(null), which
	 * is false.
	 */
	public static final String IGNORE_SMARTBEAR_LICENSE_CHECK = "ignore.smartbear.analytics.check";
	/**
	 * Base unit for the long millisecond constants below; long matters because THIRTY_DAYS = 30 *
	 * 24 * 60 * 60000 = 2,592,000,000, which is beyond the int range.
	 */
	private static final long ONE_MINUTE_IN_MILLISECONDS = 60000;
	public static final long FIVE_MINUTES_IN_MILLISECONDS = 5 * ONE_MINUTE_IN_MILLISECONDS;
	public static final long ONE_HOUR_IN_MILLISECONDS = 60 * ONE_MINUTE_IN_MILLISECONDS;
	public static final long ONE_DAY_IN_MILLISECONDS = 24 * ONE_HOUR_IN_MILLISECONDS;
	public static final long SEVEN_DAYS_IN_MILLISECONDS = 7 * ONE_DAY_IN_MILLISECONDS;
	public static final long THIRTY_DAYS_IN_MILLISECONDS = 30 * ONE_DAY_IN_MILLISECONDS;
	public static final int TRIAL_DURATION_IN_DAYS = 14;

	/**
	 * Keys into a License's properties; within this class only LICENSE_PROPERTY_LICENSE_TYPE is
	 * read, by extractLicenseType.
	 */
	public static final String LICENSE_PROPERTY_EMAIL = "EMail";
	public static final String LICENSE_PROPERTY_USER = "User";
	public static final String LICENSE_PROPERTY_FIRST_NAME = "pr.firstName";
	public static final String LICENSE_PROPERTY_LAST_NAME = "pr.lastName";
	public static final String LICENSE_PROPERTY_SALES_FORCE_ID = "SalesForceID";
	public static final String LICENSE_PROPERTY_LICENSE_TYPE = "LicenseType";
	public static final String LICENSE_PROPERTY_COMPANY = "Company";
	public static final String LICENSE_PROPERTY_PRODUCT_ID = "ProductID";
	public static final String LICENSE_PROPERTY_SKIP_INTERACTION = "SkipUserInteraction";
	/**
	 * Resolved by getLicenseTermsUrl through Class.getResource; the leading slash makes it an
	 * absolute classpath path rather than one relative to this class's package.
	 */
	public static final String LICENSE_FILE = "/com/eviware/soapui/resources/conf/SmartBear License Terms of Use.txt";
	/**
	 * Escaped so String.split treats the dot literally; a bare "." regex matches every character
	 * and would leave no version components.
	 */
	public static final String REGEX_DOT = "\\.";

	/**
	 * Lookups go by Set equality, so the order of modules in a key or in a query set does not
	 * matter; a LinkedHashSet equals any Set holding the same elements.
	 */
	private final static Map<Set<LicensedModule>, LicenseRenewalURL> licenseRenewalUrls = new HashMap<>();

	public final static String SECURITY_ALGORITHM_RSA_512 = "RSA - SunJCE - 512";

	static {
		// Registers every non-empty combination of the four modules: 4 singles, 6 pairs, 4 triples
		// and the full set, 15 keys in all.
		licenseRenewalUrls.put(new LinkedHashSet<>(Collections
				.singletonList(LicensedModule.SoapUIPro)), LicenseRenewalURL.CART_SOAP);
		licenseRenewalUrls.put(new LinkedHashSet<>(Collections
				.singletonList(LicensedModule.loadUI)), LicenseRenewalURL.CART_LOADUI);
		licenseRenewalUrls.put(new LinkedHashSet<>(Collections
				.singletonList(LicensedModule.Secure)), LicenseRenewalURL.CART_SECURE);
		licenseRenewalUrls.put(new LinkedHashSet<>(Collections
				.singletonList(LicensedModule.ServiceV)), LicenseRenewalURL.CART_SERVICEV);
		licenseRenewalUrls
				.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.loadUI)), LicenseRenewalURL.CART_SOAP_LOADUI);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.Secure)),
				LicenseRenewalURL.CART_SOAP_SECURE);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_SOAP_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.loadUI, LicensedModule.Secure)),
				LicenseRenewalURL.CART_LOADUI_SECURE);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.loadUI, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_LOADUI_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.Secure, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_SECURE_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.loadUI, LicensedModule.Secure)),
				LicenseRenewalURL.CART_SOAP_LOADUI_SECURE);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.loadUI, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_SOAP_LOADUI_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.Secure, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_SOAP_SECURE_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.loadUI, LicensedModule.Secure, LicensedModule.ServiceV)),
				LicenseRenewalURL.CART_LOADUI_SECURE_SERVICEV);
		licenseRenewalUrls.put(new LinkedHashSet<>(Arrays.asList(LicensedModule.SoapUIPro, LicensedModule.loadUI, LicensedModule.Secure,
				LicensedModule.ServiceV)), LicenseRenewalURL.CART_ALL);
	}

	/**
	 * The property defaults to an empty string, is lowercased, passed to
	 * ProtectionLicenseType.valueOf, and the result is mapped to the older LicenseType through
	 * getOldLicenseType.
	 */
	public static LicenseType extractLicenseType(License sbLicense) {
		return ProtectionLicenseType.getOldLicenseType(ProtectionLicenseType
				.valueOf(sbLicense.getProperty(LicenseUtil.LICENSE_PROPERTY_LICENSE_TYPE, "").toLowerCase()));
	}

	/**
	 * Each non-blank line of the terms resource becomes one <p> inside a small-font HTML body, so
	 * blank lines are dropped and paragraphs follow line breaks; the text is decoded as UTF-8 and
	 * both streams are closed by try-with-resources.
	 */
	public static String readLicenseText() throws IOException {
        try (InputStream inputStream = getLicenseTermsUrl().openStream()) {
            try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                StringBuilder result = new StringBuilder();
                result.append("<html><body><font size=-1>");
                String inputStr;
                while ((inputStr = streamReader.readLine()) != null) {
                    // Trimming first means lines holding only whitespace are skipped as well.
                    if (inputStr.trim().length() > 0) {
                        result.append("<p>").append(inputStr).append("</p>");
                    }
                }
                result.append("</font></body></html>");
                return result.toString();
            }
        }
	}

	/**
	 * Returns the same resource without markup, with every line, blank ones included, followed by
	 * "\n", so a non-empty file always yields text ending in a newline.
	 */
	public static String readEULAPlainText() throws URISyntaxException, IOException {
		try (InputStream inputStream = getLicenseTermsUrl().openStream()) {
			try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
				StringBuilder result = new StringBuilder();
				String inputStr;
				while ((inputStr = streamReader.readLine()) != null) {
					result.append(inputStr).append("\n");
				}
				return result.toString();
			}
		}
	}

	/**
	 * TimeUnit.convert truncates toward zero: 36 hours left gives 1, and 12 hours past expiry
	 * gives 0, not -1; the result turns negative only after a full day past expiry.
	 */
	public static long getDaysUntilExpiration(LicenseInfo licenseInfo) {
		long diff = licenseInfo.getExpirationDate().getTime() - new Date().getTime();
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	/**
	 * SoapUING is swapped for SoapUIPro before the lookup, so both share Pro's links, and
	 * duplicates collapse in the set: (SoapUING, SoapUIPro) becomes {SoapUIPro} and resolves to
	 * CART_SOAP. The discounted flag is passed on to getRenewalURL.
	 */
	public static String getStoreLinkForModules(boolean discounted, LicensedModule... module) {
		LinkedHashSet<LicensedModule> modules = new LinkedHashSet<>(Arrays.asList(module));
		if (modules.contains(LicensedModule.SoapUING)) {
			modules.remove(LicensedModule.SoapUING);
			modules.add(LicensedModule.SoapUIPro);
		}
		return licenseRenewalUrls.get(modules).getRenewalURL(discounted);
	}

	/**
	 * Yields one entry per module from getReadyApiLicensedModules, in that order: the service's
	 * license info, cast to LicenseData and tagged with its module, when the license is valid, or
	 * a BasicModuleLicenseInfo placeholder when it is not.
	 */
	public static List<ModuleLicenseInfo> getLicenseDataForAllModules(LicenseManagerServiceFactory licenseManagerServiceFactory) throws IOException {
		List<ModuleLicenseInfo> licenses = new ArrayList<>();
		for (LicensedModule licensedModule : LicensedModule.getReadyApiLicensedModules()) {
			LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule);
			if (licenseManagerService.isLicenseValid()) {
				LicenseData licenseInfo = (LicenseData) licenseManagerService.getLicenseInfo();
				licenseInfo.setLicensedModule(licensedModule);
				licenses.add(licenseInfo);
			} else {
				licenses.add(new BasicModuleLicenseInfo(licensedModule));
			}
		}
		return licenses;
	}

	private static URL getLicenseTermsUrl() {
		return LicenseUtil.class.getResource(LICENSE_FILE);
	}

	/**
	 * True only for a valid professional license whose expiration date lies before now plus 30
	 * days: expiry in 10 days gives true, in 45 days false; a date already passed also counts as
	 * long as the service still reports the license valid.
	 */
	public static boolean proLicenseExpires(LicenseManagerService licenseManagerService) {
		Date licenseThreshold = new Date(System.currentTimeMillis() + THIRTY_DAYS_IN_MILLISECONDS);
		return licenseManagerService.isLicenseValid() && licenseManagerService.getLicenseInfo().isProfessionalLicense()
				&& licenseManagerService.getLicenseInfo().getExpirationDate().before(licenseThreshold);
	}

	public static boolean trialLicenseExists(LicenseManagerService licenseManagerService) {
		return licenseManagerService.isLicenseValid() && licenseManagerService.getLicenseInfo().isTrial();
	}

	/**
	 * Same condition as getButtonLabel: "Pro" when a pro license expired recently or expires
	 * within 30 days, otherwise "Trial".
	 */
	public static String getLabelAppender(LicenseManagerService licenseManagerService) {
		return licenseManagerService.hasProExpiredRecently() || proLicenseExpires(licenseManagerService) ? "Pro" : "Trial";
	}

	/**
	 * First picks license or trial wording as getLabelAppender does. For a
	 * CombinedSecureLicenseManagerService it narrows to SoapUI wording when the SoapUIPro module
	 * expired recently but Secure did not, using pro-expiry checks in the license case and
	 * trial-expiry checks in the trial case. Any other service type always gets the generic
	 * "License" or "Trial".
	 */
	public static String getLabelAppenderForModuleTab(LicenseManagerService licenseManagerService) {
		boolean suiteExpired = licenseManagerService.hasProExpiredRecently() || proLicenseExpires(licenseManagerService);
		boolean soapUiisPro = false;
		if (licenseManagerService instanceof CombinedSecureLicenseManagerService) {
			CombinedSecureLicenseManagerService combinedService = (CombinedSecureLicenseManagerService) licenseManagerService;
			if (suiteExpired) {
				soapUiisPro = combinedService.hasProExpiredRecently(LicensedModule.SoapUIPro)
						&& !combinedService.hasProExpiredRecently(LicensedModule.Secure);
			} else {
				soapUiisPro = combinedService.hasTrialExpiredRecently(LicensedModule.SoapUIPro)
						&& !combinedService.hasTrialExpiredRecently(LicensedModule.Secure);
			}
		}
		if (suiteExpired) {
			return soapUiisPro ? "SoapUI license" : "License";
		} else {
			return soapUiisPro ? "SoapUI trial" : "Trial";
		}
	}

	/**
	 * "RENEW NOW" under the same recent-or-within-30-days pro expiry test as getLabelAppender,
	 * otherwise "BUY NOW".
	 */
	public static String getButtonLabel(LicenseManagerService licenseManagerService) {
		return licenseManagerService.hasProExpiredRecently() || proLicenseExpires(licenseManagerService) ? "RENEW NOW" : "BUY NOW";
	}

	/**
	 * A null module yields the generic activation link with module=ReadyAPI and no trial or pro
	 * status parameters.
	 */
	public static String getTrialSupportLink(LicensedModule invalidModule) {
		return buildMoreInformationLink(buildTrialSupportUrl(invalidModule));
	}

	public static String getCommonSupportLink() {
		return buildMoreInformationLink(getTroubleshootingUrl());
	}

	/**
	 * Begins with two line breaks, separating the link from any message text it is appended to.
	 */
	private static String buildMoreInformationLink(String supportUrl) {
		return "<br><br><a href=\"" + supportUrl + "\">More information</a>";
	}

	private static String getTroubleshootingUrl() {
		return "https://support.example/readyapi/docs/general-info/licensing/troubleshooting/index.html?version=" +
				ReadyApiCoreModule.READY_API_VERSION;
	}

	/**
	 * For a non-null module, the two status flags record whether the stored trial and pro versions
	 * match READY_API_VERSION on major.minor.
	 */
	private static String buildTrialSupportUrl(LicensedModule invalidModule) {
		if (invalidModule == null) {
			return buildTrialActivationUrl("ReadyAPI");
		}

		boolean trialSameVersion = isSameMajorMinorVersion(getModuleTrialVersion(invalidModule));
		boolean proSameVersion = isSameMajorMinorVersion(getModuleProVersion(invalidModule));
		return buildActivationUrlWithStatus(invalidModule.getModernName(), trialSameVersion, proSameVersion);
	}

	private static String buildTrialActivationUrl(String invalidModuleName) {
		// Strips all whitespace from the module name so it forms a single query value, e.g. "Some
		// Name" becomes "SomeName".
		return "https://support.example/readyapi/docs/general-info/licensing/activate/trial/index.html?module=" +
				invalidModuleName.replaceAll("\\s", "") + "&version=" + ReadyApiCoreModule.READY_API_VERSION;
	}

	/**
	 * Example: trial matching and pro not gives "...&trial=installed&pro=notInstalled" appended to
	 * the activation URL.
	 */
	private static String buildActivationUrlWithStatus(String invalidModuleName, boolean trialSameVersion, boolean proSameVersion) {
		return buildTrialActivationUrl(invalidModuleName) +
				"&trial=" + (trialSameVersion ? "installed" : "notInstalled") +
				"&pro=" + (proSameVersion ? "installed" : "notInstalled");
	}

	/**
	 * Exact string equality is accepted without parsing; otherwise only the first two components
	 * are compared, so "3.40.1" vs "3.40.0" counts as the same and "3.41.0" vs "3.40.2" does not.
	 * Both strings need numeric first and second components to be parsed.
	 */
	private static boolean isSameMajorMinorVersion(String moduleVersion) {
		boolean sameVersion = false;
		String readyApiVersion = ReadyApiCoreModule.READY_API_VERSION;
		if (readyApiVersion.equals(moduleVersion)) {
			sameVersion = true;
		} else {
			int readyApiMajorVersion = getMajorVersion(readyApiVersion);
			int readyApiMinorVersion = getMinorVersion(readyApiVersion);
			int moduleMajorVersion = getMajorVersion(moduleVersion);
			int moduleMinorVersion = getMinorVersion(moduleVersion);
			if (readyApiMajorVersion == moduleMajorVersion && readyApiMinorVersion == moduleMinorVersion) {
				sameVersion = true;
			}
		}
		return sameVersion;
	}

	/**
	 * "3.40.1" gives 3.
	 */
	private static int getMajorVersion(String fullVersion) {
		return Integer.parseInt(fullVersion.split(REGEX_DOT)[0]);
	}

	/**
	 * "3.40.1" gives 40; a string with no dot has no index 1 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int getMinorVersion(String fullVersion) {
		return Integer.parseInt(fullVersion.split(REGEX_DOT)[1]);
	}

	/**
	 * Strictly greater by major, then by minor; equal strings return false without parsing, and a
	 * patch-only difference also returns false. Examples: "3.41.0" vs "3.40.9" true, "4.0.0" vs
	 * "3.99.0" true, "3.40.2" vs "3.40.1" false.
	 */
	public static boolean isCurrentVersionGreaterThan(String currentVersion, String moduleVersion) {
		if (currentVersion.equals(moduleVersion)) {
			return false;
		}
		int readyApiMajorVersion = getMajorVersion(currentVersion);
		int readyApiMinorVersion = getMinorVersion(currentVersion);
		int moduleMajorVersion = getMajorVersion(moduleVersion);
		int moduleMinorVersion = getMinorVersion(moduleVersion);
		boolean isGreater = readyApiMajorVersion > moduleMajorVersion;
		isGreater = isGreater || readyApiMajorVersion == moduleMajorVersion && readyApiMinorVersion > moduleMinorVersion;
		return isGreater;
	}

	/**
	 * Public, mutable and shared; every stored-version and activation-email lookup here goes
	 * through it, so replacing it redirects all of them.
	 */
	public static UserPreferencesPro userPreferences = new UserPreferencesPro();

	/**
	 * Stored versions are keyed by the enum constant's name(), not by its display name.
	 */
	private static String getModuleTrialVersion(LicensedModule module) {
		return userPreferences.getTrialVersion(module.name());
	}

	private static String getModuleProVersion(LicensedModule module) {
		return userPreferences.getVersionForProLicense(module.name());
	}

	/**
	 * Null or invalid service gives BASE, a valid trial gives TRIAL, and any other valid license
	 * gives PRO.
	 */
	public static ModuleLicenseType getModuleLicenseType(LicenseManagerService licenseService) {
		if (licenseService == null || !licenseService.isLicenseValid()) {
			return ModuleLicenseType.BASE;
		} else if (licenseService.getLicenseInfo().isTrial()) {
			return ModuleLicenseType.TRIAL;
		} else {
			return ModuleLicenseType.PRO;
		}
	}

	private static final String COMPANY_EMAIL_DOMAIN = "@vendor.example";

	/**
	 * Checks the user-data email first, then each stored activation email, returning true on the
	 * first match.
	 */
	public static boolean hasActivationWithSBemail() {
        boolean skipCheck = Boolean.valueOf(System.getProperty(IGNORE_SMARTBEAR_LICENSE_CHECK));
        if (skipCheck) {
            return false;
        }

		if (new UserPreferences().getUserData().getEmail().toLowerCase().endsWith(COMPANY_EMAIL_DOMAIN)) {
			return true;
        }

        for (String email : userPreferences.getActivationEmails()) {
            if (email.toLowerCase().endsWith(COMPANY_EMAIL_DOMAIN)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Walks every LicensedModule value, not only getReadyApiLicensedModules, and tests the email
	 * of each valid license; an exception for one module, whether during lookup or while reading,
	 * skips just that module.
	 */
	public static boolean hasLicenseWithSBemail(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        boolean skipCheck = Boolean.valueOf(System.getProperty(IGNORE_SMARTBEAR_LICENSE_CHECK));
        if (skipCheck) {
            return false;
        }

		for (LicensedModule licensedModule : LicensedModule.values()) {
			try {
                LicenseManagerService licenseManagerService = licenseManagerServiceFactory
                        .getLicenseManagerServiceForModule(licensedModule);
				if (licenseManagerService.isLicenseValid()) {
					String email = licenseManagerService.getLicenseInfo().getEmail().toLowerCase();
					if (email.endsWith(COMPANY_EMAIL_DOMAIN)) {
						return true;
					}
				}
			} catch (Exception ignored) {
				// modules whose license cannot be read are skipped
            }
        }
		return false;
    }

	public static boolean hasLicenseDataWithSBemail(LicenseInfo licenseInfo) {
        // Passes an explicit "false" default, which behaves the same as the null the other checks
        // get when the property is unset.
        boolean skipCheck = Boolean.valueOf(System.getProperty(IGNORE_SMARTBEAR_LICENSE_CHECK, "false"));
        if (skipCheck) {
            return false;
        }

		String email = licenseInfo.getEmail().toLowerCase();
		return email.endsWith(COMPANY_EMAIL_DOMAIN);
    }

	public static boolean isSBemail(String email) {
        boolean skipCheck = Boolean.valueOf(System.getProperty(IGNORE_SMARTBEAR_LICENSE_CHECK));
        if (skipCheck) {
            return false;
        }

		// The null-or-empty guard comes before toLowerCase, so a missing email returns false
		// instead of failing.
		if (!StringUtils.isNullOrEmpty(email) && email.toLowerCase().endsWith(COMPANY_EMAIL_DOMAIN)) {
            return true;
        }
        return false;
    }

	/**
	 * An UnknownHostException becomes a fixed placeholder, so callers always receive a string.
	 */
	public static String getHostName(HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro host) {
		try {
			return host.getContext().getHostName();
		} catch (UnknownHostException ignored) {
			return "<UNKNOWN HOST>";
		}
	}

	/**
	 * A Secure request starts a SoapUIPro trial instead. The trial covers a single module, is
	 * backed up through the factory singleton's BackupLicense, and runs against the current
	 * workspace.
	 */
	private static void startTrial(LicensedModule module) {
        if (module == LicensedModule.Secure) {
            module = LicensedModule.SoapUIPro;
        }
        StartTrialAction startTrialAction = new StartTrialAction();
		startTrialAction.setBackupLicense(new BackupLicense(LicenseManagerServiceFactory.getInstance()));
		StartTrialAction.Parameters params = new StartTrialAction.Parameters(Collections.singletonList(new BasicModuleLicenseInfo(module)));
		startTrialAction.perform(ApplicationEnvironment.getWorkspace(), params);
    }

	/**
	 * Opens the store link in a browser, then records the SHOW_STORE action with the caller's
	 * source and the chosen URL.
	 */
	public static void acquirePro(LicensedModule module, String source) {
		String url = getStoreLinkForModule(module);
		ReadyTools.openURL(url);
		Analytics.trackAction(ReadyApiActions.SHOW_STORE, "Source", source, "URL", url);
	}

	/**
	 * Discounted only when the trial version is not "0.0.0" and the pro version is exactly
	 * "0.0.0": trial "3.40.0" with pro "0.0.0" gives true, and with pro "3.39.0" gives false.
	 */
	private static String getStoreLinkForModule(LicensedModule module) {
		String trialVersion = userPreferences.getTrialVersion(module.name());
		String proVersion = userPreferences.getVersionForProLicense(module.name());
		boolean trialInstalledAndProNotInstalled = !"0.0.0".equals(trialVersion) && "0.0.0".equals(proVersion);
		return LicenseUtil.getStoreLinkForModules(trialInstalledAndProNotInstalled, module);
	}

	/**
	 * SoapUIPro, SoapUING and Secure share one rule: a trial is offered only when the current
	 * version is newer than the latest stored version of both SoapUIPro and SoapUING. Other
	 * modules are checked on their own versions.
	 */
	public static Boolean isTrialActivationAvailable(LicensedModule module) {
		if (module.equals(LicensedModule.SoapUIPro) || module.equals(LicensedModule.SoapUING) || module.equals(LicensedModule.Secure)) {
			if (isCurrentVersionNewerThanLicense(LicensedModule.SoapUIPro) && isCurrentVersionNewerThanLicense(LicensedModule.SoapUING)) {
				return true;
			}
			return false;
		}
		return isCurrentVersionNewerThanLicense(module);
	}

	private static boolean isCurrentVersionNewerThanLicense(LicensedModule module) {
		String moduleVersion = getLatestModuleVersion(module);
		return isCurrentVersionGreaterThan(ReadyApiCoreModule.READY_API_VERSION, moduleVersion);
	}

	/**
	 * Picks the higher of the trial and pro versions by major, then minor; a tie on major.minor
	 * returns the trial version, and when one is null the other is returned. Trial "3.40.0"
	 * against pro "3.41.0" returns the pro version.
	 */
	private static String getLatestModuleVersion(LicensedModule module) {
		String trialVersion = getModuleTrialVersion(module);
		String proVersion = getModuleProVersion(module);
		if (trialVersion == null) {
			return proVersion;
		} else if (proVersion == null) {
			return trialVersion;
		}

		String[] trialLicenseVersion = trialVersion.split("\\.");
		String[] proLicenseVersion = proVersion.split("\\.");
		int trialVersionMajor = Integer.valueOf(trialLicenseVersion[0]);
		int proVersionMajor = Integer.valueOf(proLicenseVersion[0]);
		if (trialVersionMajor != proVersionMajor) {
			return trialVersionMajor > proVersionMajor ? trialVersion : proVersion;
		}

		int trialVersionMinor = Integer.valueOf(trialLicenseVersion[1]);
		int proVersionMinor = Integer.valueOf(proLicenseVersion[1]);
		if (trialVersionMinor != proVersionMinor) {
			return trialVersionMinor > proVersionMinor ? trialVersion : proVersion;
		}
		return trialVersion;
	}

	/**
	 * Starts a trial when isTrialActivationAvailable allows it; otherwise opens the store link and
	 * logs the action under the given source.
	 */
	public static void tryToGetLicense(LicensedModule module, String source) {
		if (isTrialActivationAvailable(module)) {
			startTrial(module);
		} else {
			acquirePro(module, source);
		}
	}

	public static boolean nameMatchesModule(String nameToCheck, LicensedModule module) {
		// && binds tighter than ||, so this is an exact name match, or SoapUIPro and SoapUING
		// accepting each other's names: nameMatchesModule("SoapUING", SoapUIPro) is true.
		if (module.name().equals(nameToCheck) || (module == LicensedModule.SoapUIPro || module == LicensedModule.SoapUING)
				&& (nameToCheck.equals(LicensedModule.SoapUIPro.name()) || nameToCheck.equals(LicensedModule.SoapUING.name()))) {
			return true;
		}
		return false;
	}

}
