package com.eviware.soapui.model;

/**
 * An item that holds named properties.
 */
public interface TestPropertyHolder {

    /**
     * The names under which values are read and set below.
     */
    String[] getPropertyNames();

    String getPropertyValue(String name);

    void setPropertyValue(String name, String value);

    String getPropertiesLabel();
}
