package com.eviware.soapui.model.settings;

public interface SettingsListener {

    /**
     * The new value comes before the old one.
     */
    void settingChanged(String name, String newValue, String oldValue);

    void settingsReloaded();
}
