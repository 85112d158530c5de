package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * An entry of an auth profile combo box: the name that is stored and the label that is shown.
 */
public class AuthProfileComboBoxItem {
    private final String name;
    private final String label;

    public AuthProfileComboBoxItem(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    /**
     * The box shows the label; the name is what is matched on selection.
     */
    @Override
    public String toString() {
        return label;
    }
}
