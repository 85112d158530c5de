package com.eviware.soapui.ui;

/**
 * What a navigator shows under its root.
 */
public enum NavigatorStyle {
    PROJECTS_ONLY
}
