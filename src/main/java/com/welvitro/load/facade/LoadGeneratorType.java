/*
 * Two load generator kinds, each pairing a short label with a hint; the extended label can be
 * mapped back to its constant.
 */
package com.welvitro.load.facade;

public enum LoadGeneratorType {
    VUS("VUs", "(simulate user behavior)"),
    RATE("Rate", "(machine to machine behavior)");

    private String name;
    private String hint;

    LoadGeneratorType(String name, String hint) {
        this.name = name;
        this.hint = hint;
    }

    public String getExtendedLabel() {
        return String.format("%s %s", name, hint);
    }

    public String getSimpleLabel() {
        return name;
    }

    /**
     * Needs an exact match of name, one space, hint, e.g. "VUs (simulate user behavior)".
     */
    public static LoadGeneratorType getValueForExtendedName(String extendedModelItemName) {
        LoadGeneratorType[] modelItems = LoadGeneratorType.values();
        for (int i = 0; i < modelItems.length; i++) {
            if(modelItems[i].getExtendedLabel().equals(extendedModelItemName))
                return modelItems[i];
        }

        // Unmatched or null input yields null.
        return null;
    }
}
