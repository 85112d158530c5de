package com.eviware.soapui.impl.settings;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings held as string values; each change is told to the listeners.
 */
public class SettingsImpl implements Settings {
    private final Properties values = new Properties();
    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();

    public String getString(String id, String defaultValue) {
        return values.getProperty(id, defaultValue);
    }

    public void setString(String id, String value) {
        String oldValue = values.getProperty(id);
        if (value == null) {
            values.remove(id);
        } else {
            values.setProperty(id, value);
        }
        if (value == null ? oldValue != null : !value.equals(oldValue)) {
            for (SettingsListener listener : listeners) {
                listener.settingChanged(id, value, oldValue);
            }
        }
    }

    public boolean getBoolean(String id) {
        return getBoolean(id, false);
    }

    public boolean getBoolean(String id, boolean defaultValue) {
        String value = values.getProperty(id);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void setBoolean(String id, boolean value) {
        setString(id, String.valueOf(value));
    }

    public long getLong(String id, long defaultValue) {
        try {
            return Long.parseLong(values.getProperty(id, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setLong(String id, long value) {
        setString(id, String.valueOf(value));
    }

    public boolean isSet(String id) {
        return values.containsKey(id);
    }

    public void clearSetting(String id) {
        setString(id, null);
    }

    public void addSettingsListener(SettingsListener listener) {
        listeners.add(listener);
    }

    public void removeSettingsListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes all the given values, replacing those set before, and tells the listeners that the
     * settings were reloaded.
     */
    public void setValues(Properties properties) {
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            values.setProperty(entry.getKey().toString(), entry.getValue().toString());
        }
        for (SettingsListener listener : listeners) {
            listener.settingsReloaded();
        }
    }

    public Properties getValues() {
        Properties copy = new Properties();
        copy.putAll(values);
        return copy;
    }
}
