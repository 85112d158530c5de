package com.eviware.soapui.support;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A document listener that hears each change of the text as one update of the document.
 */
public abstract class DocumentListenerAdapter implements DocumentListener {

    /**
     * Called alike for inserts, removals and attribute changes. The event is not passed on, so the
     * kind of change is lost.
     */
    public abstract void update(Document document);

    @Override
    public void insertUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update(e.getDocument());
    }
}
