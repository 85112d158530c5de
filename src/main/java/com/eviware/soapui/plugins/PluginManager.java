package com.eviware.soapui.plugins;

/**
 * The plug-ins of the program; none is installed here.
 */
public class PluginManager {
}
