package com.welvitro.ready.util;

/**
 * String helpers of the core.
 */
public class CoreStringUtils {

    /**
     * The text with line breaks and tabs escaped, so that a logged value cannot forge log lines.
     */
    public static String escapeString(String text) {
        // Backslashes are escaped first, so the backslashes added by the later replacements are
        // not doubled. A newline becomes the two characters "\n".
        return text == null ? null : text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
    }
}
