package com.eviware.soapui.ui;

public interface Reloadable {

    /**
     * ModuleStarterPageCallback.reload calls this when one has been set.
     */
    void reload();
}
