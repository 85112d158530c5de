package com.eviware.soapui.model.environment;

/**
 * A named value of an environment.
 */
public interface Property {

    String getName();

    String getValue();
}
