package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.EditorView;

/**
 * A view of an XML editor.
 */
public interface XmlEditorView extends EditorView<XmlEditor> {
}
