package com.eviware.soapui.ready.virt;

/**
 * An item shown with one icon when its last exchange went well and another when it failed.
 */
public interface HasIcons {

    /**
     * Both icons have to be given; the interface holds no default for either.
     */
    String getOkIcon();

    String getFailIcon();
}
