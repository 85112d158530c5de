package com.eviware.soapui.support;

/**
 * String helpers used across the model.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean hasContent(String s) {
        return !isNullOrEmpty(s);
    }

    public static boolean sameString(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
