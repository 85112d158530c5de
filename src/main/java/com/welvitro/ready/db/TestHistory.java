package com.welvitro.ready.db;

import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * Whether the results of test runs are kept in the test history; on unless the setting turns it
 * off.
 */
public class TestHistory {
    public static final String ENABLED_SETTING = "TestHistory@enabled";

    public static boolean isEnabled() {
        // A missing setting counts as enabled.
        return ApplicationEnvironment.getSettings().getBoolean(ENABLED_SETTING, true);
    }
}
