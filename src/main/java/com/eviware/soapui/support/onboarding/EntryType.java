/*
 * Kinds of onboarding targets that a guide step refers to.
 */
package com.eviware.soapui.support.onboarding;

public enum EntryType {
    MODULE,
    ACTION,
    PANEL,
    DIALOG,
    PANEL_OPENER,
    INSPECTOR,
    CLOSE_INSPECTORS,
    RUN,
    R_CLICK,
    DROPDOWN_CLICK,
    OK_DIALOG,
    CLOSE_DIALOG,
    SELECTED_AREA
}
