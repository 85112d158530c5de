package com.eviware.soapui.support.swing;

/**
 * Swing helpers of the program.
 */
public class SwingUtils {

    /**
     * Ends the program with the given status.
     */
    public static void exit(int status) {
        System.exit(status);
    }
}
