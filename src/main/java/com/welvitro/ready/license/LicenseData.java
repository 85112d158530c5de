/*
 * Adapts a protection-library License into the LicenseInfo view the application reads, turning its
 * string properties into typed values. Most getters read one named property and pass a fallback as
 * the second argument. Numeric properties are parsed with errors swallowed, so a malformed value
 * yields the default. License type, id, limits, limit messages and trial or fixed status are
 * forwarded to a LoadUILicenseData built from the same License in the constructor. The licensed
 * module is the only mutable state: it is resolved lazily from the ProductID property or set
 * directly through the setter.
 */
package com.welvitro.ready.license;

import com.jp.protection.pub.License;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Calendar;
import java.util.Date;

public final class LicenseData implements LicenseInfo {
    public static final String NUMBER_OF_ALLOWED_RUNNING_VIRTS = "numberOfAllowedRunningVirts";
    public static final String RUNTIME_SERVICE_DAILY_QUOTA = "RuntimeServiceDailyQuota";
    public static final String LICENSE_TIMEOUT = "licenseTimeout";
    /**
     * Returned by getLicenseTimeout when the timeout property is absent or not an integer.
     */
    public static final int DEFAULT_LICENSE_TIMEOUT = -1;

    private static final int DEFAULT_RUNTIME_SERVICE_DAILY_QUOTA = 100;
    private static final String DEFAULT_EMAIL = "";
    private final License license;
    private LicensedModule licensedModule;

    private final LoadUILicenseData loadUILicenseData;

    public LicenseData(License license) {
        this.license = license;
        this.loadUILicenseData = new LoadUILicenseData(license);
    }

    public final License getLicense() {
        return license;
    }

    @Override
    public final String getEmail() {
        return license.getProperty("EMail", DEFAULT_EMAIL);
    }

    @Override
    public final String getName() {
        // Prefers the single User property. Only when that comes back null is the name built from
        // the first and last name properties, with Unknown passed as each default.
        String name = license.getProperty("User", null);
        if (name == null) {
            name = license.getProperty("pr.firstName", "Unknown") + " " + license.getProperty("pr.lastName", "Unknown");
        }
        return name;
    }

    @Override
    public final String getOrganization() {
        return license.getProperty("Company", "Unknown Company");
    }

    @Override
    public final Date getExpirationDate() {
        Date date = license.getLicenseExpireDate();
        return date;
    }

    @Override
    public final String getSalesForceId() {
        return license.getProperty("SalesForceID", DEFAULT_EMAIL);
    }

    @Override
    public final Date getLicenseStartDate() {
        return license.getLicenseIssueDate();
    }

    public boolean shouldSkipUserInteraction(){
        // Boolean.valueOf is true only for the text "true", ignoring case, so any other value,
        // such as "yes", reads as false.
        return Boolean.valueOf(license.getProperty("SkipUserInteraction", "false"));
    }

    // The license stores the timeout in minutes; the result is in seconds
    @Override
    public int getLicenseTimeout(){
        String timeout = license.getProperty(LICENSE_TIMEOUT, null);
        int resultTimeout = DEFAULT_LICENSE_TIMEOUT;
        try {
            if (timeout != null) {
                // For example, a stored value of 30 gives 1800. A non-integer such as "abc"
                // throws, the exception is ignored, and the -1 default is returned.
                resultTimeout = Integer.valueOf(timeout) * 60;
            }
        } catch (Exception ignore) {}
        return resultTimeout;
    }
    @Override
    public String getActivationKey(){
        return license.getActivationKey();
    }

    @Override
    public final boolean isExpired() {
        // A date exactly equal to the current time does not count as expired, since before is
        // strict.
        return (getExpirationDate().before(Calendar.getInstance().getTime()));
    }

    @Override
    public final LicenseType getType() {
        return loadUILicenseData.getLicenseType();
    }

    @Override
    public String getLicenseId() {
        return loadUILicenseData.getLicenseId();
    }

    @Override
    public final int getNumberOfAllowedRunningVirts() {
        String keys = license.getProperty(NUMBER_OF_ALLOWED_RUNNING_VIRTS, "0");
        int value = 0;
        try {
            // A non-numeric property leaves the value at 0, the same as when it is unset.
            value = Integer.valueOf(keys);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public final LicensedModule getLicensedModule() {
        // Resolves the module from ProductID on the first call and caches it. With no ProductID
        // the field is returned as it is, which is null unless setLicensedModule was called.
        if (licensedModule == null && getProductID() != null) {
            licensedModule = LicensedModule.getLicensedModuleForName(getProductID());
        }
        return licensedModule;
    }

    public final String getProductID() {
        return license.getProperty("ProductID", null);
    }

    public void setLicensedModule(LicensedModule licensedModule) {
        this.licensedModule = licensedModule;
    }

    // Returns true if the license is a commercial one, i.e. not a trial license
    @Override
    public final boolean isProfessionalLicense() {
        return !isTrial();
    }

    @Override
    public long getTimeLimit() {
        return loadUILicenseData.getTimeLimit();
    }

    @Override
    public long getVuLimit() {
        return loadUILicenseData.getVuLimit();
    }

    @Override
    public long getAgentLimit() {
        return loadUILicenseData.getAgentLimit();
    }

    @Override
    public long getRawDataLimit() {
        return loadUILicenseData.getRawDataLimit();
    }

    @Override
    public String getAgentLimitMessage() {
        return loadUILicenseData.getAgentLimitMessage();
    }

    @Override
    public String getRawDataLimitMessage() {
        return loadUILicenseData.getRawDataLimitMessage();
    }

    @Override
    public boolean isTrial() {
        return loadUILicenseData.isTrial();
    }

    @Override
    public boolean isFixedLicense() {
        return loadUILicenseData.isFixedLicense();
    }

    @Override
    public final String getModuleName() {
        // Reads the field directly rather than through getLicensedModule, so it stays null until
        // that lazy lookup or the setter has run.
        return licensedModule == null ? null : licensedModule.name();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("License ").append(getLicenseId()).append(": type=").append(getType()).append(", name=").append(getName()).append(", email=")
                .append(getEmail()).append(", organization=").append(getOrganization()).append(", expirationDate=").append(getExpirationDate());

        return sb.toString();
    }

    @Override
    public int getDailyTestCaseExecutionsQuota() {
        // For example, "250" yields 250, while "abc" raises NumberFormatException and yields the
        // default of 100.
        String quota = license.getProperty(RUNTIME_SERVICE_DAILY_QUOTA, String.valueOf(DEFAULT_RUNTIME_SERVICE_DAILY_QUOTA));
        if (quota != null) {
            try {
                return Integer.parseInt(quota);
            } catch (NumberFormatException e) {
                return DEFAULT_RUNTIME_SERVICE_DAILY_QUOTA;
            }
        } else {
            return DEFAULT_RUNTIME_SERVICE_DAILY_QUOTA;
        }
    }
}
