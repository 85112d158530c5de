package com.eviware.soapui.settings;

/**
 * Names of the settings of the user interface.
 */
public interface UISettings {

    String DISABLE_ANALYTICS = UISettings.class.getSimpleName() + "@disable_analytics";

    String AUTO_SAVE_INTERVAL = UISettings.class.getSimpleName() + "@auto_save_interval";

    String MRU_PANEL_SELECTOR = UISettings.class.getSimpleName() + "@mru_panel_selector";
}
