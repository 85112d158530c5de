package com.eviware.soapui.ui;

import java.net.URL;
import java.util.Map;

/**
 * The web page that a module shows first, with the Java objects that the page may call.
 */
public interface StarterPage {

    String getTitle();

    URL getUrl();

    /**
     * Loaded instead when the page at getUrl() cannot be loaded; may be null.
     */
    URL getBackupUrl();

    String getDescription();

    String getModuleId();

    Map<String, Object> getJavaScriptHandlers();
}
