package com.eviware.soapui.support.editor;

/**
 * An editor of a message document, shown through its views.
 *
 * @param <T> the type of the document edited
 */
public interface Editor<T> {
}
