package com.eviware.soapui.model.settings;

/**
 * Named settings of the program, each read with a default for when it is not set.
 */
public interface Settings {

    boolean isSet(String id);

    String getString(String id, String defaultValue);

    void setString(String id, String value);

    boolean getBoolean(String id, boolean defaultValue);

    /**
     * The setting, false when it is not set.
     */
    default boolean getBoolean(String id) {
        return getBoolean(id, false);
    }

    void setBoolean(String id, boolean value);

    long getLong(String id, long defaultValue);

    void setLong(String id, long value);

    /**
     * Settings that tell no one of their changes ignore listeners.
     */
    default void addSettingsListener(SettingsListener listener) {
    }

    /**
     * Does nothing by default, like addSettingsListener, so an implementation that keeps listeners
     * overrides both.
     */
    default void removeSettingsListener(SettingsListener listener) {
    }
}
