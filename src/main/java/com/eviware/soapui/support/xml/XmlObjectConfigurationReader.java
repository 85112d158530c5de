package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Reads settings kept as child elements (one for each name) of a config element.
 */
public class XmlObjectConfigurationReader {
    private final XmlObject config;

    public XmlObjectConfigurationReader(XmlObject config) {
        this.config = config;
    }

    /**
     * The text of the child element of the name, or the default when there is none.
     */
    public String readString(String name, String defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        XmlCursor cursor = config.newCursor();
        try {
            if (cursor.toFirstChild()) {
                do {
                    if (name.equals(cursor.getName().getLocalPart())) {
                        return cursor.getTextValue();
                    }
                } while (cursor.toNextSibling());
            }
        } finally {
            cursor.dispose();
        }
        return defaultValue;
    }

    public boolean readBoolean(String name, boolean defaultValue) {
        String value = readString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
