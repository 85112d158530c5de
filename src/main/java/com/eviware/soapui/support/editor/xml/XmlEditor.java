package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

/**
 * An editor of an XML (or other text) message.
 */
public interface XmlEditor<T extends XmlDocument> extends Editor<T> {
}
