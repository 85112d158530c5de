package com.eviware.soapui.ui.desktop;

/**
 * The desktop of a program without a main window: it shows nothing.
 */
public class NullDesktop implements SoapUIDesktop {
}
