package com.eviware.soapui.model.testsuite;

/**
 * A named property with a text value.
 */
public interface TestProperty {

    String getName();

    String getValue();

    void setValue(String value);
}
