package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

/**
 * An editor of an XML message.
 */
public interface XmlEditor extends Editor {
}
