package com.eviware.soapui.support.editor;

import javax.swing.event.ChangeListener;

/**
 * An editor of a message document, shown through its views.
 */
public interface Editor<T> {

    /**
     * Told when another view of the editor is selected; an editor of one view tells nothing.
     */
    default void addTabsChangeListener(ChangeListener listener) {
    }

    /**
     * Does nothing by default, like the add it pairs with.
     */
    default void removeTabsChangeListener(ChangeListener listener) {
    }
}
