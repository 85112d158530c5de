package com.eviware.soapui.impl.settings;

import com.eviware.soapui.model.settings.Settings;

import java.util.Properties;

/**
 * Settings held as text in properties.
 */
public class SettingsImpl implements Settings {
    private final Properties properties;

    public SettingsImpl(Properties properties) {
        this.properties = properties;
    }

    @Override
    public boolean isSet(String id) {
        return properties.containsKey(id);
    }

    @Override
    public String getString(String id, String defaultValue) {
        return properties.getProperty(id, defaultValue);
    }

    @Override
    public void setString(String id, String value) {
        properties.setProperty(id, value);
    }

    @Override
    public boolean getBoolean(String id, boolean defaultValue) {
        return isSet(id) ? Boolean.parseBoolean(properties.getProperty(id)) : defaultValue;
    }

    @Override
    public void setBoolean(String id, boolean value) {
        properties.setProperty(id, String.valueOf(value));
    }

    /**
     * A value that is not a number counts as not set.
     */
    @Override
    public long getLong(String id, long defaultValue) {
        try {
            return isSet(id) ? Long.parseLong(properties.getProperty(id)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setLong(String id, long value) {
        properties.setProperty(id, String.valueOf(value));
    }
}
