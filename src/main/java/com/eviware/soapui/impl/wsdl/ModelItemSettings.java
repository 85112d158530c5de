package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.model.settings.Settings;

/**
 * The settings of a model item, kept in the settings element of its config.
 */
public class ModelItemSettings implements Settings {
    private final ModelItemConfig config;

    public ModelItemSettings(ModelItemConfig config) {
        this.config = config;
    }

    /**
     * A linear scan that gives the first setting with the id, so a later duplicate is never read.
     * Null when the config has no settings element. The id must not be null.
     */
    private SettingConfig find(String id) {
        if (config.isSetSettings()) {
            for (SettingConfig setting : config.getSettings().getSettingList()) {
                if (id.equals(setting.getId())) {
                    return setting;
                }
            }
        }
        return null;
    }

    @Override
    public String getString(String id, String defaultValue) {
        SettingConfig setting = find(id);
        return setting == null ? defaultValue : setting.getStringValue();
    }

    @Override
    public void setString(String id, String value) {
        SettingConfig setting = find(id);
        if (setting == null) {
            // The settings element is created only on the first write, so reading never adds it to
            // the config.
            SettingsConfig settings = config.isSetSettings() ? config.getSettings() : config.addNewSettings();
            setting = settings.addNewSetting();
            setting.setId(id);
        }
        setting.setStringValue(value);
    }

    @Override
    public boolean getBoolean(String id, boolean defaultValue) {
        // Any stored text other than "true", in any case, reads as false.
        return Boolean.parseBoolean(getString(id, String.valueOf(defaultValue)));
    }

    @Override
    public void setBoolean(String id, boolean value) {
        setString(id, String.valueOf(value));
    }

    @Override
    public long getLong(String id, long defaultValue) {
        // A stored value that is not a decimal long gives the default, so "12x" reads as
        // defaultValue.
        try {
            return Long.parseLong(getString(id, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setLong(String id, long value) {
        setString(id, String.valueOf(value));
    }

    @Override
    public boolean isSet(String id) {
        return find(id) != null;
    }
}
