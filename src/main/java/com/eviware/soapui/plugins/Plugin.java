package com.eviware.soapui.plugins;

/**
 * A plug-in installed in the program, known by its info.
 */
public interface Plugin {

    /**
     * The info is what names the plug-in: its id and version.
     */
    PluginInfo getInfo();
}
