/*
 * Stand-in for the string helpers that come with the commercial licensing toolkit, which no
 * package registry serves.
 */
package dev.util;

public class StringUtils {

    /**
     * True for null and for text of only white space.
     */
    public static boolean noValue(String value) {
        return value == null || value.trim().isEmpty();
    }
}
