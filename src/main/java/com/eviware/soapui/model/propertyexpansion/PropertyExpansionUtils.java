package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentSkipListMap;

public class PropertyExpansionUtils {
    /**
     * Matches from "${" to the first "}", so expansions do not nest: in "${a${b}}" the match is
     * "${a${b}".
     */
    private static final Pattern EXPANSION = Pattern.compile("\\$\\{[^}]*\\}");
    private static final TestPropertyHolder globalProperties = new TestPropertyHolder() {
        // A sorted concurrent map: names come back in order and threads may read and write at
        // once. A null name or value throws NullPointerException.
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
     * The ${...} expansions in the value of the object's bean property of the name (read by its
     * getter).
     */
    public static List<PropertyExpansion> extractPropertyExpansions(ModelItem modelItem, Object target, String propertyName) {
        List<PropertyExpansion> result = new ArrayList<>();
        try {
            // The getter name is built from the property, so "endpoint" is read through
            // getEndpoint. An empty name, a null target or a missing getter throws here and leaves
            // the list empty.
            Object value = new PropertyDescriptor(propertyName, target.getClass(), "get" + Character.toUpperCase(propertyName.charAt(0))
                    + propertyName.substring(1), null).getReadMethod().invoke(target);
            if (value != null) {
                Matcher matcher = EXPANSION.matcher(value.toString());
                // Each match is one expansion, in order of appearance, with duplicates kept.
                while (matcher.find()) {
                    result.add(new PropertyExpansion(modelItem, target, propertyName, matcher.group()));
                }
            }
        } catch (Exception e) {
            // a target without a readable property of the name holds no expansions
        }
        return result;
    }

    /**
     * The properties that every project can use.
     */
    public static TestPropertyHolder getGlobalProperties() {
        return globalProperties;
    }
}
