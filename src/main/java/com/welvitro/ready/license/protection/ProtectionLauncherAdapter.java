package com.welvitro.ready.license.protection;

import com.jp.protection.pub.pro.lserver.LicenseData;

/**
 * The licensing toolkit's launch of one licensed module: the host of its licence and the product
 * that a floating licence is asked for.
 */
public interface ProtectionLauncherAdapter {

    /**
     * Every adapter has to return this concrete host class.
     */
    HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro getLicenseHost();

    LicenseData.Request getProductInfo();
}
