package com.eviware.soapui.plugins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ServiceLoader;

/**
 * The plug-ins of the program: those on the class path of the current thread that name themselves
 * to the Java service loader as a {@link Plugin}.
 */
public class PluginManager {

    /**
     * Each call builds a new ServiceLoader, so the plug-ins are made afresh every time; with none
     * found the list is empty.
     */
    public Collection<Plugin> getInstalledPlugins() {
        Collection<Plugin> plugins = new ArrayList<>();
        ServiceLoader.load(Plugin.class, Thread.currentThread().getContextClassLoader()).forEach(plugins::add);
        return plugins;
    }
}
