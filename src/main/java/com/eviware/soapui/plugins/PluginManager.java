package com.eviware.soapui.plugins;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-ins of the program; none is installed here.
 */
public class PluginManager {

    public List<Object> getInstalledPlugins() {
        return new ArrayList<>();
    }
}
