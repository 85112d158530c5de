package com.eviware.soapui.settings;

/**
 * Keys of the settings of the outside tools that the program runs (the Integrated Tools page of
 * the preferences): the folder of each tool.
 */
public interface ToolsSettings {

    /**
     * Keys read "ToolsSettings@hermesjms" and so on. Renaming the interface renames every key with
     * it.
     */
    String HERMES_JMS = ToolsSettings.class.getSimpleName() + "@hermesjms";
    String WADL2JAVA_LOCATION = ToolsSettings.class.getSimpleName() + "@wadl2java";
    String TCPMON_LOCATION = ToolsSettings.class.getSimpleName() + "@tcpmon";
    String WSI_LOCATION = ToolsSettings.class.getSimpleName() + "@wsi";
}
