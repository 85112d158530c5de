package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of a class from the bundle named after it; a key that no bundle holds answers with the key
 * itself.
 */
public class MessageSupport {
    private final Class<?> clazz;

    private MessageSupport(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static MessageSupport getMessages(Class<?> clazz) {
        return new MessageSupport(clazz);
    }

    public static String get(Class<?> clazz, String key, Object... args) {
        return getMessages(clazz).get(key, args);
    }

    public String get(String key, Object... args) {
        String text = key;
        try {
            text = ResourceBundle.getBundle(clazz.getName()).getString(key);
        } catch (MissingResourceException e) {
            // no bundle or no such key
        }
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
