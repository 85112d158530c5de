package com.welvitro.ready.support.preferences;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.welvitro.ready.license.ui.beans.UserData;

/**
 * The licence preferences with the user's contact data for trials.
 */
public class LicenseUserPreferences extends UserPreferencesPro {

    public void saveUserData(UserData userData) {
        // Each field is stored under USER_DATA plus its key; a null field removes the stored value
        // rather than keeping an old one.
        put("email", userData.getEmail());
        put("firstName", userData.getFirstName());
        put("lastName", userData.getLastName());
        put("country", userData.getCountry());
        put("state", userData.getState());
        put("company", userData.getCompany());
        put("phone", userData.getPhone());
    }

    /**
     * True when the e-mail and the whole name are given.
     */
    public boolean isUserDataFilled(UserData userData) {
        // Country, state, company and phone may be empty; a null userData counts as not filled.
        return userData != null && StringUtils.hasContent(userData.getEmail())
                && StringUtils.hasContent(userData.getFirstName()) && StringUtils.hasContent(userData.getLastName());
    }

    /**
     * Forgets the e-mail that the module's licence was activated with.
     */
    public void clearLicenseActivationInfo(String moduleName) {
        // The key is ACTIVATION_EMAIL followed by the module name, so each module's entry is
        // separate.
        preferences.remove(ACTIVATION_EMAIL + moduleName);
    }

    private void put(String key, String value) {
        if (value == null) {
            preferences.remove(USER_DATA + key);
        } else {
            preferences.put(USER_DATA + key, value);
        }
    }
}
