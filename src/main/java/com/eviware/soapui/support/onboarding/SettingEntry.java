package com.eviware.soapui.support.onboarding;

import com.eviware.soapui.model.settings.Settings;
import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * A setting that a tutorial needs while it runs: set up when the tutorial starts and given back
 * its former value when it ends.
 */
public class SettingEntry {
    private final String key;
    private final String value;
    private String formerValue;

    public SettingEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setup() {
        Settings settings = ApplicationEnvironment.getSettings();
        // A setting never set is remembered as an empty string, so restore writes "" back rather
        // than removing it.
        formerValue = settings.getString(key, "");
        settings.setString(key, value);
    }

    public void restore() {
        // Only meaningful after setup(); before it the former value is null.
        ApplicationEnvironment.getSettings().setString(key, formerValue);
    }
}
