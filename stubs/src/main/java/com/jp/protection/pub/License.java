/*
 * Stand-in for the licence of the commercial licensing toolkit (com.jp.protection), which no
 * package registry serves. Only the members that the program calls; the reader of this
 * build never yields one.
 */
package com.jp.protection.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A licence: its named properties, with its number, activation key and dates among them.
 */
public class License {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final Properties properties;

    public License(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public String getLicenseNumber() {
        return properties.getProperty("LicenseNumber");
    }

    public String getActivationKey() {
        return properties.getProperty("ActivationKey");
    }

    public Date getLicenseIssueDate() {
        return getDate("IssueDate");
    }

    public Date getLicenseExpireDate() {
        return getDate("ExpireDate");
    }

    private Date getDate(String name) {
        String value = properties.getProperty(name);
        try {
            return value == null ? null : new SimpleDateFormat(DATE_FORMAT).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
