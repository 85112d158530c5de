package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.PropertiesConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * The named properties of a virt item, kept in a properties element of its config. The element is
 * asked for anew on each use, so a replaced config is followed.
 */
public class VirtPropertyHolder {
    private final Supplier<PropertiesConfig> properties;
    /**
     * Copy-on-write lets a listener add or remove listeners while it is being notified.
     */
    private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<>();

    public VirtPropertyHolder(Supplier<PropertiesConfig> properties) {
        this.properties = properties;
    }

    public void addTestPropertyListener(TestPropertyListener listener) {
        listeners.add(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        listeners.remove(listener);
    }

    /**
     * A fresh list on each call: adding to it or removing from it leaves the config alone. Setting
     * a value on an element writes through.
     */
    public List<TestProperty> getPropertyList() {
        List<TestProperty> list = new ArrayList<>();
        for (PropertyConfig config : properties.get().getPropertyList()) {
            list.add(new ConfigProperty(config));
        }
        return list;
    }

    public String[] getPropertyNames() {
        return getPropertyList().stream().map(TestProperty::getName).toArray(String[]::new);
    }

    public TestProperty getProperty(String name) {
        PropertyConfig config = find(name);
        return config == null ? null : new ConfigProperty(config);
    }

    public String getPropertyValue(String name) {
        PropertyConfig config = find(name);
        return config == null ? null : config.getValue();
    }

    public void setPropertyValue(String name, String value) {
        // A missing property is added first. Listeners then hear propertyAdded and a value change
        // from null.
        TestProperty property = getProperty(name);
        (property == null ? addProperty(name) : property).setValue(value);
    }

    public TestProperty addProperty(String name) {
        // No check for an existing name. Adding a name twice gives two entries, and lookups only
        // ever find the first.
        PropertyConfig config = properties.get().addNewProperty();
        config.setName(name);
        listeners.forEach(listener -> listener.propertyAdded(name));
        return new ConfigProperty(config);
    }

    public void removeProperty(String name) {
        List<PropertyConfig> list = properties.get().getPropertyList();
        // Only the first match is removed. Its index in the list is the index removeProperty
        // takes.
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).getName())) {
                properties.get().removeProperty(i);
                listeners.forEach(listener -> listener.propertyRemoved(name));
                return;
            }
        }
    }

    public void renameProperty(String name, String newName) {
        PropertyConfig config = find(name);
        // An unknown name does nothing and tells no listener.
        if (config != null) {
            config.setName(newName);
            listeners.forEach(listener -> listener.propertyRenamed(name, newName));
        }
    }

    private PropertyConfig find(String name) {
        for (PropertyConfig config : properties.get().getPropertyList()) {
            if (name.equals(config.getName())) {
                return config;
            }
        }
        return null;
    }

    /**
     * A live view of one config entry. Reads and writes go straight to the entry.
     */
    private class ConfigProperty implements TestProperty {
        private final PropertyConfig config;

        ConfigProperty(PropertyConfig config) {
            this.config = config;
        }

        @Override
        public String getName() {
            return config.getName();
        }

        @Override
        public String getValue() {
            return config.getValue();
        }

        @Override
        public void setValue(String value) {
            String old = config.getValue();
            config.setValue(value);
            // The name is read at notify time, so after a rename listeners get the new name.
            listeners.forEach(listener -> listener.propertyValueChanged(config.getName(), old, value));
        }
    }
}
