package com.eviware.soapui.support.editor.xml;

/**
 * The text of a message that an editor shows: a request's content or a response.
 */
public interface XmlDocument {

    /**
     * The source view shows a null text as an empty area.
     */
    String getXml();

    void setXml(String xml);

    /**
     * Told when the text changes from outside the editor.
     */
    void addDocumentListener(Runnable listener);
}
