package com.eviware.soapui;

/**
 * Setting keys of the functional testing editors.
 */
public interface SoapUIProSettings {
    /**
     * The key is "SoapUIProSettings@default_response_editor"; renaming the interface changes it
     * and loses saved values.
     */
    String DEFAULT_RESPONSE_EDITOR = SoapUIProSettings.class.getSimpleName() + "@default_response_editor";
}
