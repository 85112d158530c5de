package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Builds a config element of settings, a child element for each name.
 */
public class XmlObjectConfigurationBuilder {
    private final XmlObject config = XmlObject.Factory.newInstance();
    private final XmlCursor cursor = config.newCursor();

    public XmlObjectConfigurationBuilder() {
        cursor.toNextToken();
    }

    public XmlObjectConfigurationBuilder add(String name, String value) {
        cursor.insertElementWithText(name, value == null ? "" : value);
        return this;
    }

    public XmlObjectConfigurationBuilder add(String name, boolean value) {
        return add(name, String.valueOf(value));
    }

    public XmlObject finish() {
        cursor.dispose();
        return config;
    }
}
