/*
 * Stand-in for the customer record of the commercial licensing toolkit, which no package registry
 * serves: the details that a licence is activated for.
 */
package dev.entities;

import java.util.HashMap;
import java.util.Map;

public class Customer {
    public static final String PROPERTY_TITLE = "Title";
    public static final String PROPERTY_FIRST_NAME = "First name";
    public static final String PROPERTY_LAST_NAME = "Last name";
    public static final String PROPERTY_COMPANY = "Company";
    public static final String PROPERTY_ADDRESS = "Address";
    public static final String PROPERTY_CITY = "City";
    public static final String PROPERTY_STATE = "State";
    public static final String PROPERTY_COUNTRY = "Country";
    public static final String PROPERTY_PHONE = "Phone";
    public static final String PROPERTY_EMAIL = "Email";
    public static final String PROPERTY_ZIP = "Zip";

    private final Map<String, Object> properties = new HashMap<>();

    public void fromHashMap(HashMap<String, Object> values) {
        properties.putAll(values);
    }

    public String getEmail() {
        Object email = properties.get(PROPERTY_EMAIL);
        return email == null ? null : email.toString();
    }
}
