package com.welvitro.analytics.api;

/**
 * The product and licence that analytics events are reported for.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public interface ProductInfo {

    String getName();

    String getVersion();

    String getLicenseId();

    void setLicenseId(String licenseId);

    String getLicenseType();

    void setLicenseType(String licenseType);

    boolean isLicenseExpired();

    void setLicenseExpired(boolean expired);
}
