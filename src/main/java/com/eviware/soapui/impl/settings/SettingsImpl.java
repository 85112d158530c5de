package com.eviware.soapui.impl.settings;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings held as text in properties; each change is told to the listeners.
 */
public class SettingsImpl implements Settings {
    private final Properties properties;
    /**
     * Copy-on-write lets a listener add or remove listeners while being told of a change. Each
     * notification loop runs over a snapshot.
     */
    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();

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
        String oldValue = properties.getProperty(id);
        // Properties rejects a null value with a NullPointerException, so a setting cannot be set
        // to null.
        properties.setProperty(id, value);
        // Listeners are told only of a real change. The first set of a key passes null as the old
        // value.
        if (!value.equals(oldValue)) {
            for (SettingsListener listener : listeners) {
                listener.settingChanged(id, value, oldValue);
            }
        }
    }

    @Override
    public boolean getBoolean(String id, boolean defaultValue) {
        // Any stored text other than "true", in any case, reads as false, not as the default.
        return isSet(id) ? Boolean.parseBoolean(properties.getProperty(id)) : defaultValue;
    }

    @Override
    public void setBoolean(String id, boolean value) {
        setString(id, String.valueOf(value));
    }

    /**
     * A value that is not a number counts as not set.
     */
    @Override
    public long getLong(String id, long defaultValue) {
        try {
            // A number beyond the range of long also throws NumberFormatException and so gives the
            // default.
            return isSet(id) ? Long.parseLong(properties.getProperty(id)) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setLong(String id, long value) {
        setString(id, String.valueOf(value));
    }

    @Override
    public void addSettingsListener(SettingsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeSettingsListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that all the settings were read again.
     */
    public void settingsReloaded() {
        for (SettingsListener listener : listeners) {
            listener.settingsReloaded();
        }
    }
}
