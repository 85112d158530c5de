package com.welvitro.ready.license.protection;

import java.io.File;

/**
 * The modules that are licensed one by one, each with its licence file in a folder of its own in
 * the user's home folder: the licence "&lt;key&gt;-license.key", its reserve licence (one that
 * starts later) beside it with ".new" added, and the secret storage of its activation as
 * "&lt;key&gt;-license.dat".
 */
public enum LicensedModule {
    SoapUIPro("soapui", "SoapUI Pro"),
    SoapUING("soapui-ng", "SoapUI NG Pro"),
    Secure("secure", "Secure Pro"),
    loadUI("loadui", "LoadUI NG Pro"),
    ServiceV("servicev", "ServiceV Pro"),
    /**
     * VirtServer is licensed like the others but is not among the desktop program's modules listed
     * below.
     */
    VirtServer("virtserver", "VirtServer");

    private static final String LICENSE_FILE_SUFFIX = "-license.key";
    private static final String RESERVE_FILE_SUFFIX = ".new";

    private final String key;
    private final String modernName;

    LicensedModule(String key, String modernName) {
        this.key = key;
        this.modernName = modernName;
    }

    /**
     * The modules of the desktop program.
     */
    public static LicensedModule[] getReadyApiLicensedModules() {
        // A new array is returned on each call, so callers can change it without affecting one
        // another.
        return new LicensedModule[]{SoapUIPro, SoapUING, Secure, loadUI, ServiceV};
    }

    /**
     * The module of the name, its file key or its product id, in any case; null for none.
     */
    public static LicensedModule getLicensedModuleForName(String name) {
        for (LicensedModule module : values()) {
            // Matches the constant name, such as "soapuipro", or the key, such as "SOAPUI". A null
            // name matches nothing.
            if (module.name().equalsIgnoreCase(name) || module.key.equalsIgnoreCase(name)) {
                return module;
            }
        }
        return null;
    }

    /**
     * The module whose licence or reserve licence file has the name; null for none.
     */
    public static LicensedModule getLicensedModuleForLicenseFile(String fileName) {
        for (LicensedModule module : values()) {
            String licenseFileName = module.getLicenseFileName();
            // Only the bare file name is compared, and case counts: "soapui-license.key" and
            // "soapui-license.key.new" match, but a full path does not.
            if (fileName.equals(licenseFileName) || fileName.equals(licenseFileName + RESERVE_FILE_SUFFIX)) {
                return module;
            }
        }
        return null;
    }

    public String getModernName() {
        return modernName;
    }

    /**
     * The name of the module's folder in the user's home folder.
     */
    public String getLicenseRootDir() {
        return "." + key;
    }

    public String getLicenseFileName() {
        return key + LICENSE_FILE_SUFFIX;
    }

    public String getLicenseFilePath() {
        // user.home is read on every call. For SoapUIPro the path is
        // <home>/.soapui/soapui-license.key.
        return System.getProperty("user.home") + File.separator + getLicenseRootDir() + File.separator + getLicenseFileName();
    }

    public String getReserveLicenseFilePath() {
        return getLicenseFilePath() + RESERVE_FILE_SUFFIX;
    }

    public String getSecretFilePath() {
        // Only a trailing ".key" is replaced, so ".../soapui-license.key" becomes
        // ".../soapui-license.dat".
        return getLicenseFilePath().replaceAll("\\.key$", ".dat");
    }

    /**
     * The public key that the module's licences are decrypted with. The vendor's key is not part
     * of this build: there is none, so no licence file decodes.
     */
    public byte[] getDecryptionKeyBytes() {
        return new byte[0];
    }
}
