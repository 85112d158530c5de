package com.welvitro.ready.license.protection;

import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.lserver.LicenseData;

import java.io.File;

/**
 * The launch of a licensed module without a user interface of its own: the licence host works on
 * the module's licence file and secret storage.
 */
public class HeadlessProtectionLauncherAdapter implements ProtectionLauncherAdapter {
    private final ReadyApiLicenseHostPro licenseHost;
    /**
     * A floating licence is requested under the constant's name, such as "SoapUIPro", not under
     * its file key.
     */
    private final LicenseData.Request productInfo;

    public HeadlessProtectionLauncherAdapter(LicensedModule module) {
        this.licenseHost = new ReadyApiLicenseHostPro(module);
        this.productInfo = new LicenseData.Request(module.name());
    }

    @Override
    public ReadyApiLicenseHostPro getLicenseHost() {
        return licenseHost;
    }

    @Override
    public LicenseData.Request getProductInfo() {
        return productInfo;
    }

    /**
     * The licence host of a module, with the module's files and decryption key.
     */
    public static class ReadyApiLicenseHostPro extends LicenseHostPro {
        public ReadyApiLicenseHostPro(LicensedModule module) {
            // Both files come from the module's paths, so two hosts of the same module work on the
            // same licence and activation storage.
            super(new File(module.getLicenseFilePath()), new File(module.getSecretFilePath()), module.getDecryptionKeyBytes(),
                    "RSA - SunJCE - 512");
        }
    }
}
