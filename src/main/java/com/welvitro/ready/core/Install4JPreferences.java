/*
 * Reads and writes a few user-level java.util.prefs values kept under one fixed node: a
 * per-version licence-accepted flag and two installer file paths. Reads fall back to defaults when
 * a key is absent. Each setter flushes straight away so the value reaches the backing store before
 * the method returns.
 */
package com.welvitro.ready.core;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class Install4JPreferences {

    static final String EULA_PACKAGE_IN_PREFERENCES = "/com/welvitro/ready/ui/ReadyApiMain";
    static final String LICENSE_AGREEMENT_ACCEPTED_KEY_PART = "LicenseAgreementAccepted-";
    static final String INSTALLER_FILE_KEY = "InstallerFile";
    static final String TEST_SERVER_INSTALLER_FILE_KEY = "TestServerInstallerFile";

    private static Preferences preferences;
    static {
        // Opened once at class load; Preferences.node creates the node if it does not yet exist.
        preferences = Preferences.userRoot().node( EULA_PACKAGE_IN_PREFERENCES );
    }

    public static boolean isEulaAccepted() {
        // A missing key reads as "false", so the licence counts as not accepted until
        // setEulaAccepted has run for this exact version.
        String isEulaAccepted = preferences.get( getPreferencesKeyForEula(), "false" );
        return Boolean.valueOf( isEulaAccepted );
    }

    public static void setEulaAccepted() throws BackingStoreException {
        preferences.put( getPreferencesKeyForEula(), "true" );
        // Flushing forces the write now and surfaces a BackingStoreException to the caller instead
        // of losing it.
        preferences.flush();
    }

    private static String getPreferencesKeyForEula() {
        // The key carries the version, so a new version gives a new key and a fresh acceptance is
        // needed; with no version found it becomes the "UNKNOWN VERSION" suffix.
        return LICENSE_AGREEMENT_ACCEPTED_KEY_PART + ReadyApiCoreModule.READY_API_VERSION;
    }

    public static String getInstallerFile() {
        // An absent key reads as the empty string, the same value the ToEmpty setters store.
        return preferences.get( INSTALLER_FILE_KEY, "" );
    }

    public static void setInstallerFileToEmpty() throws BackingStoreException {
        preferences.put( INSTALLER_FILE_KEY, "" );
        preferences.flush();
    }

    public static String getTestServerInstallerFile() {
        return preferences.get( TEST_SERVER_INSTALLER_FILE_KEY, "" );
    }

    public static void setTestServerInstallerFileToEmpty() throws BackingStoreException {
        preferences.put( TEST_SERVER_INSTALLER_FILE_KEY, "" );
        preferences.flush();
    }
}
