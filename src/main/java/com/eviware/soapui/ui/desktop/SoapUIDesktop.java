package com.eviware.soapui.ui.desktop;

/**
 * The area of the main window where the desktop panels are shown.
 */
public interface SoapUIDesktop {
}
