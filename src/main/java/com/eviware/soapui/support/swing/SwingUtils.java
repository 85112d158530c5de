package com.eviware.soapui.support.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Swing helpers of the program.
 */
public class SwingUtils {

    /**
     * Ends the program with the given status.
     */
    public static void exit(int status) {
        // Does not return. Shutdown hooks run before the program ends.
        System.exit(status);
    }

    /**
     * Every component under the container, at any depth, that is of the class, in tree order.
     */
    public static List<Component> findAllComponentsRecursively(Container container, Class<?> clazz) {
        // Pre-order: a match comes before its own descendants, and the inside of a matching
        // container is still searched.
        List<Component> result = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (clazz.isInstance(child)) {
                result.add(child);
            }
            if (child instanceof Container) {
                result.addAll(findAllComponentsRecursively((Container) child, clazz));
            }
        }
        return result;
    }
}
