package com.eviware.soapui.support.editor.registry;

/**
 * Makes one kind of editor view, named by its view id. Factories are reported to the program's
 * factory registry by their request and response types.
 */
public interface EditorViewFactory {

    String getViewId();
}
