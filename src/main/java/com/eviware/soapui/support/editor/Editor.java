package com.eviware.soapui.support.editor;

import javax.swing.event.ChangeListener;

/**
 * An editor of a message document, shown through its views.
 */
public interface Editor<T> {

    /**
     * Told when another view of the editor is selected.
     */
    void addTabsChangeListener(ChangeListener listener);

    void removeTabsChangeListener(ChangeListener listener);
}
