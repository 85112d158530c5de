package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of a class, looked up by key in the messages bundle of its package; a key that no bundle
 * holds answers with the key itself.
 */
public class MessageSupport {
    private final ResourceBundle bundle;
    private final String prefix;

    public MessageSupport(Class<?> clazz) {
        prefix = clazz.getSimpleName() + ".";
        ResourceBundle found;
        try {
            // The bundle is named after the package: for a.b.Foo it is a.b.messages.
            found = ResourceBundle.getBundle(clazz.getPackage().getName() + ".messages");
        } catch (MissingResourceException e) {
            // A missing bundle is not an error; every key then answers with itself.
            found = null;
        }
        bundle = found;
    }

    public static MessageSupport getMessages(Class<?> clazz) {
        return new MessageSupport(clazz);
    }

    public static String get(Class<?> clazz, String key, Object... args) {
        return getMessages(clazz).get(key, args);
    }

    /**
     * The text for the key, with the arguments put in its {0}, {1}... places. A key of the class
     * (its simple name, a dot and the key) comes before the key itself.
     */
    public String get(String key, Object... args) {
        String text = bundle == null ? key : bundle.containsKey(prefix + key) ? bundle.getString(prefix + key)
                : bundle.containsKey(key) ? bundle.getString(key) : key;
        // Without arguments the text is returned as is. With arguments, MessageFormat reads quotes
        // and braces specially, so a literal apostrophe must be written as "it''s".
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
