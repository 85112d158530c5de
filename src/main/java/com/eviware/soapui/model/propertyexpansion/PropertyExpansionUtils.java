package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.TestPropertyHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class PropertyExpansionUtils {
    private static final TestPropertyHolder globalProperties = new TestPropertyHolder() {
        private final Map<String, String> values = new ConcurrentSkipListMap<>();

        public String[] getPropertyNames() {
            return values.keySet().toArray(new String[0]);
        }

        public String getPropertyValue(String name) {
            return values.get(name);
        }

        public void setPropertyValue(String name, String value) {
            values.put(name, value);
        }

        public String getPropertiesLabel() {
            return "Global Properties";
        }
    };

    /**
     * The properties that every project can use.
     */
    public static TestPropertyHolder getGlobalProperties() {
        return globalProperties;
    }
}
