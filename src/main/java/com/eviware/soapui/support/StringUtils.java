package com.eviware.soapui.support;

/**
 * Checks on strings that may be null.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * True when the string holds something other than white space.
     */
    public static String emptyIfNull(String value) {
        // Null becomes the empty string, and any other value is returned unchanged.
        return value == null ? "" : value;
    }

    public static boolean hasContent(String value) {
        // Only white space counts as no content: " " gives false and " x " gives true.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Null for an empty string, else the string.
     */
    /**
     * The text as HTML, cut after the given number of characters.
     */
    public static String toHtml(String text, int maxLength) {
        // The cut comes before escaping, and "..." is added after it. Ten characters with
        // maxLength 4 show the first 4 followed by "...". A null text throws.
        String shown = text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
        return "<html>" + shown.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</html>";
    }

    /**
     * Gives null for null or for the empty string. A string of white space is kept.
     */
    public static String nullIfEmtpy(String value) {
        return isNullOrEmpty(value) ? null : value;
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean sameString(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * True when both are null or both hold the same text, whatever its case.
     */
    public static boolean sameText(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    /**
     * The text cut to at most the given length.
     */
    public static String truncate(String text, int length) {
        return text == null || text.length() <= length ? text : text.substring(0, length);
    }
}
