package com.welvitro.ready.ui.validate;

/**
 * Checks of values that the user types.
 */
public class Validators {

    /**
     * True for a whole number from 1 to 65535.
     */
    public static boolean validPort(String port) {
        try {
            // "+80" parses, but text with spaces does not. Null or out-of-int-range text throws
            // NumberFormatException, so the result is false.
            int value = Integer.parseInt(port);
            return value > 0 && value <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
