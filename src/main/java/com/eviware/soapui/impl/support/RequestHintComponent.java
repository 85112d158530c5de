package com.eviware.soapui.impl.support;

import javax.swing.JComponent;

/**
 * A hint shown above a request's response.
 */
public interface RequestHintComponent {

    /**
     * The listener shows and hides what this returns, so it must return the component that is
     * displayed.
     */
    JComponent getComponent();
}
