package com.eviware.soapui.model.environment;

/**
 * Told when a value of the active environment changes.
 */
public interface EnvironmentListener {

    /**
     * Receives the property itself, so the new value is read with getValue.
     */
    void propertyValueChanged(Property property);
}
