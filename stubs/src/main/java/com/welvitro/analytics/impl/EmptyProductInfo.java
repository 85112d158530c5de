package com.welvitro.analytics.impl;

import com.welvitro.analytics.api.ProductInfo;

/**
 * Product information with nothing known: empty names and no licence.
 *
 * Stand-in type of the analytics library, which no registry serves.
 */
public class EmptyProductInfo implements ProductInfo {

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getLicenseId() {
        return "";
    }

    @Override
    public void setLicenseId(String licenseId) {
    }

    @Override
    public String getLicenseType() {
        return "";
    }

    @Override
    public void setLicenseType(String licenseType) {
    }

    @Override
    public boolean isLicenseExpired() {
        return false;
    }

    @Override
    public void setLicenseExpired(boolean expired) {
    }
}
