package com.eviware.soapui.support.preferences;

import com.welvitro.ready.license.ui.beans.UserData;

import java.util.prefs.Preferences;

/**
 * The user's own preferences, kept in the Java preferences of the user account.
 */
public class UserPreferences {
    protected static final String USER_DATA = "userData.";
    private static final String SHOW_PRO_REMINDER_ON_STARTUP = "showProReminderOnStartup.";
    private static final String FIRST_RUN = "firstRun.";

    /**
     * All keys live in this one node, which subclasses share.
     */
    protected final Preferences preferences = Preferences.userRoot().node("com/welvitro/ready");

    /**
     * The saved contact data; a value never saved reads as an empty string.
     */
    public UserData getUserData() {
        UserData userData = new UserData();
        userData.setEmail(preferences.get(USER_DATA + "email", ""));
        userData.setFirstName(preferences.get(USER_DATA + "firstName", ""));
        userData.setLastName(preferences.get(USER_DATA + "lastName", ""));
        userData.setCountry(preferences.get(USER_DATA + "country", ""));
        userData.setState(preferences.get(USER_DATA + "state", ""));
        userData.setCompany(preferences.get(USER_DATA + "company", ""));
        userData.setPhone(preferences.get(USER_DATA + "phone", ""));
        return userData;
    }

    public boolean getShowProReminderOnStartup(String moduleName) {
        // The reminder shows unless it was turned off for that module.
        return preferences.getBoolean(SHOW_PRO_REMINDER_ON_STARTUP + moduleName, true);
    }

    protected void putShowProReminderOnStartup(String moduleName, boolean show) {
        // Not flushed here; UserPreferencesPro.setShowProReminderOnStartup flushes after calling
        // this.
        preferences.putBoolean(SHOW_PRO_REMINDER_ON_STARTUP + moduleName, show);
    }

    /**
     * True the first time it is asked in a version of the program, false after that.
     */
    public boolean isFirstReadyApiRun() {
        // The key carries the version, so each new version counts as a first run again.
        String key = FIRST_RUN + com.welvitro.ready.core.ReadyApiCoreModule.READY_API_VERSION;
        boolean firstRun = preferences.getBoolean(key, true);
        if (firstRun) {
            // Writing false on the first call makes any later call in the same version return
            // false.
            preferences.putBoolean(key, false);
        }
        return firstRun;
    }
}
