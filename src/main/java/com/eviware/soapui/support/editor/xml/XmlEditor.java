package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

/**
 * An editor of an XML (or other text) message; its views show and change its document.
 */
public interface XmlEditor<T extends XmlDocument> extends Editor<T> {

    /**
     * May be null; the source view then shows an empty area and writes nothing back.
     */
    T getDocument();
}
