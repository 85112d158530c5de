package com.eviware.soapui.model;

/**
 * Something that holds named test properties.
 */
public interface TestPropertyHolder {
}
