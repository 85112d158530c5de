package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.model.settings.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The named WS-Security configurations of a project, for outgoing and for incoming messages, kept
 * in the project's settings.
 */
public class WssContainer {
    /**
     * Settings keys. Each value holds the names of that direction joined by newlines.
     */
    public static final String OUTGOING = "WssContainer@outgoing";
    public static final String INCOMING = "WssContainer@incoming";
    private final Settings settings;

    public WssContainer(Settings settings) {
        this.settings = settings;
    }

    public List<String> getWssNames(String direction) {
        String names = settings.getString(direction, "");
        // A missing or empty entry gives an empty list rather than one empty name. Each call
        // returns a new modifiable list.
        return names.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names.split("\n")));
    }

    public void addWss(String direction, String name) {
        List<String> names = getWssNames(direction);
        // A name already present is ignored, so stored names stay unique and in insertion order.
        if (!names.contains(name)) {
            names.add(name);
            settings.setString(direction, String.join("\n", names));
        }
    }

    public void removeWss(String direction, String name) {
        List<String> names = getWssNames(direction);
        // Removes only the first occurrence. Settings are written only when a name was actually
        // removed.
        if (names.remove(name)) {
            settings.setString(direction, String.join("\n", names));
        }
    }
}
