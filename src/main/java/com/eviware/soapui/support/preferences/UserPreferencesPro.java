package com.eviware.soapui.support.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

/**
 * The preferences about the user's licences: the versions and types installed per module, the
 * last floating licence and the e-mails that licences were activated with.
 */
public class UserPreferencesPro extends UserPreferences {
    /**
     * The version stored for a module on which no licence of that kind was ever installed.
     */
    public static final String NO_VERSION = "0.0.0";
    protected static final String ACTIVATION_EMAIL = "activationEmail.";
    private static final String LATEST_SOAPUI_FLOATING_LICENSE = "latestSoapUIFloatingLicense";
    private static final String INSTALLATION_TYPE = "installationType.";
    private static final String TRIAL_VERSION = "trialVersion.";
    private static final String PRO_VERSION = "proVersion.";

    public String getLatestSoapUIFloatingLicense() {
        return preferences.get(LATEST_SOAPUI_FLOATING_LICENSE, "");
    }

    public void setLatestSoapUIFloatingLicense(String moduleName) {
        preferences.put(LATEST_SOAPUI_FLOATING_LICENSE, moduleName);
    }

    /**
     * The ordinal of the licence type last installed for the module, or -1 when none was.
     */
    public int getInstallationType(String moduleName) {
        // getInt also gives -1 when the stored value is not a whole number.
        return preferences.getInt(INSTALLATION_TYPE + moduleName, -1);
    }

    public void setInstallationType(String moduleName, int type) throws BackingStoreException {
        preferences.putInt(INSTALLATION_TYPE + moduleName, type);
        // Flushed at once so the value is written to the store now; a store failure throws
        // BackingStoreException.
        preferences.flush();
    }

    public String getTrialVersion(String moduleName) {
        // A module with no stored version reads as NO_VERSION.
        return preferences.get(TRIAL_VERSION + moduleName, NO_VERSION);
    }

    public void setTrialVersion(String moduleName, String version) throws BackingStoreException {
        preferences.put(TRIAL_VERSION + moduleName, version);
        preferences.flush();
    }

    public String getVersionForProLicense(String moduleName) {
        return preferences.get(PRO_VERSION + moduleName, NO_VERSION);
    }

    public void setVersionForProLicense(String moduleName, String version) throws BackingStoreException {
        preferences.put(PRO_VERSION + moduleName, version);
        preferences.flush();
    }

    public void setShowProReminderOnStartup(String moduleName, boolean show) throws BackingStoreException {
        putShowProReminderOnStartup(moduleName, show);
        preferences.flush();
    }

    /**
     * The e-mails that the modules' licences were activated with.
     */
    public List<String> getActivationEmails() {
        List<String> emails = new ArrayList<>();
        try {
            // Every key with the activationEmail. prefix counts, in no set order.
            for (String key : preferences.keys()) {
                if (key.startsWith(ACTIVATION_EMAIL)) {
                    emails.add(preferences.get(key, ""));
                }
            }
        } catch (BackingStoreException ignored) {
            // no stored e-mails can be read
        }
        return emails;
    }
}
