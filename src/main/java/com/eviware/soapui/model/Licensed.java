package com.eviware.soapui.model;

/**
 * A model item whose use depends on a licence.
 */
public interface Licensed {

    /**
     * False when the licence does not allow the item's use.
     */
    boolean isLicenseOk();
}
