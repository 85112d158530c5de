package com.eviware.soapui.support;

import javax.swing.ImageIcon;

/**
 * Icons shared by several actions.
 */
public class IconSupport {
    /**
     * Loaded once, when the class is initialised. A missing file gives the blank placeholder of
     * UISupport.
     */
    public static final ImageIcon SORT_ICON = UISupport.createImageIcon("/sort.png");
}
