package com.welvitro.ready.license;

import com.jp.protection.pub.License;
import com.welvitro.ready.license.util.LicenseUtil;

/**
 * The type, number and load test limits of a licence, read from its properties. A limit that the
 * licence does not set is -1: no limit.
 */
public class LoadUILicenseData {
    /**
     * A licence that itself sets -1 also reads as no limit.
     */
    private static final long NO_LIMIT = -1;

    private final License license;

    public LoadUILicenseData(License license) {
        this.license = license;
    }

    public LicenseType getLicenseType() {
        // Read from the licence again on every call, including from isTrial and isFixedLicense.
        return LicenseUtil.extractLicenseType(license);
    }

    public String getLicenseId() {
        return license.getLicenseNumber();
    }

    public boolean isTrial() {
        return getLicenseType() == LicenseType.TRIAL;
    }

    public boolean isFixedLicense() {
        return getLicenseType() == LicenseType.FIXED;
    }

    /**
     * The longest load test, in seconds.
     */
    public long getTimeLimit() {
        return getLimit("TimeLimit");
    }

    /**
     * The most virtual users of a load test.
     */
    public long getVuLimit() {
        return getLimit("VuLimit");
    }

    public long getAgentLimit() {
        return getLimit("AgentLimit");
    }

    /**
     * The most raw data that a load test keeps, in megabytes.
     */
    public long getRawDataLimit() {
        return getLimit("RawDataLimit");
    }

    public String getAgentLimitMessage() {
        long limit = getAgentLimit();
        // Only -1 reads as no limit; any other value is printed, for example 0 as "Up to 0
        // agents".
        return limit == NO_LIMIT ? "Any number of agents" : "Up to " + limit + " agents";
    }

    public String getRawDataLimitMessage() {
        long limit = getRawDataLimit();
        return limit == NO_LIMIT ? "No limit on raw data" : "Up to " + limit + " MB of raw data";
    }

    private long getLimit(String name) {
        try {
            // "50" gives 50. A missing property gives the default "-1". Text that Long.parseLong
            // refuses, such as " 50" with a space, also gives -1, so the limit is lifted.
            return Long.parseLong(license.getProperty(name, String.valueOf(NO_LIMIT)));
        } catch (NumberFormatException e) {
            return NO_LIMIT;
        }
    }
}
