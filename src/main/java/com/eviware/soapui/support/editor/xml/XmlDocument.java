package com.eviware.soapui.support.editor.xml;

import java.beans.PropertyChangeListener;

/**
 * The text of a message that editors show; its listeners hear of each new text as the
 * {@link #XML_PROPERTY} property.
 */
public interface XmlDocument {
    String XML_PROPERTY = "xml";

    String getXml();

    void setXml(String xml);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
