package com.eviware.soapui.support.editor;

/**
 * An editor of a document, shown in one or more views.
 */
public interface Editor<T> {
}
