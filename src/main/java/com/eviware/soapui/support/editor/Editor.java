package com.eviware.soapui.support.editor;

/**
 * An editor of a message, shown through its views.
 */
public interface Editor {
}
