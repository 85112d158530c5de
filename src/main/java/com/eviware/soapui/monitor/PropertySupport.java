package com.eviware.soapui.monitor;

import com.eviware.soapui.model.ModelItem;

import java.lang.reflect.Method;

/**
 * Sets properties of an object from system properties named with a prefix, such as
 * soapui.mock.connector.idleTimeout=60000 for setIdleTimeout.
 */
public class PropertySupport {

    public static void applySystemProperties(Object target, String prefix, ModelItem modelItem) {
        for (String name : System.getProperties().stringPropertyNames()) {
            // Takes only names under the prefix and a dot. With prefix soapui.mock.connector,
            // soapui.mock.connector.idleTimeout gives property idleTimeout and setter
            // setIdleTimeout.
            if (name.startsWith(prefix + ".")) {
                String property = name.substring(prefix.length() + 1);
                String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
                apply(target, setter, System.getProperty(name));
            }
        }
    }

    private static void apply(Object target, String setter, String value) {
        for (Method method : target.getClass().getMethods()) {
            // Public one-argument setters only; a name with no such setter is skipped without
            // notice.
            if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                try {
                    if (type == String.class) {
                        method.invoke(target, value);
                    } else if (type == int.class) {
                        method.invoke(target, Integer.parseInt(value));
                    } else if (type == long.class) {
                        method.invoke(target, Long.parseLong(value));
                    } else if (type == boolean.class) {
                        method.invoke(target, Boolean.parseBoolean(value));
                    } else {
                        // An unsupported parameter type moves on to the next overload.
                        continue;
                    }
                    // Stops at the first setter applied.
                    return;
                } catch (Exception e) {
                    // A bad number such as idleTimeout=abc, or a failing setter, ends the whole
                    // walk over the properties.
                    throw new IllegalArgumentException("Cannot apply " + setter + "(" + value + ")", e);
                }
            }
        }
    }
}
