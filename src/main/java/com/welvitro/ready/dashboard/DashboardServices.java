package com.welvitro.ready.dashboard;

import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * The state of the dashboard (the starter page module), kept in the settings.
 */
public class DashboardServices {

    public static final String DASHBOARD_MODE = "DashboardSettings@mode";

    public static DashboardMode getDashboardMode() {
        // An unset mode counts as ENABLED. A stored value that names no DashboardMode constant
        // throws IllegalArgumentException.
        return DashboardMode.valueOf(ApplicationEnvironment.getSettings().getString(DASHBOARD_MODE, DashboardMode.ENABLED.name()));
    }

    public static boolean isDashboardEnabled() {
        return getDashboardMode() != DashboardMode.DASHBOARD_MODULE_DISABLED;
    }
}
