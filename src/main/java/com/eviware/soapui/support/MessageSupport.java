package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of a class, read from the bundle beside it (its package's "messages" bundle);
 * a message that no bundle holds is answered with its key.
 */
public class MessageSupport {
    private final ResourceBundle bundle;

    private MessageSupport(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static MessageSupport getMessages(Class<?> type) {
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(type.getPackage().getName() + ".messages");
        } catch (MissingResourceException e) {
            bundle = null;
        }
        return new MessageSupport(bundle);
    }

    public String get(String key) {
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }

    public String get(String key, Object... arguments) {
        return MessageFormat.format(get(key), arguments);
    }
}
