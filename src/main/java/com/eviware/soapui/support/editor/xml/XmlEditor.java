package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

/**
 * An editor of an XML document.
 */
public interface XmlEditor<T> extends Editor<T> {
}
