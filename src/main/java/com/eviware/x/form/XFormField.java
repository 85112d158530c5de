package com.eviware.x.form;

/**
 * A field of a form, whose value is text.
 */
public interface XFormField {

    String getValue();

    void setValue(String value);

    void addFormFieldListener(XFormFieldListener listener);

    default void setEnabled(boolean enabled) {
    }

    default void addFormFieldValidator(XFormFieldValidator validator) {
    }

    /**
     * The message of the first validator that refuses the value, or null when it is valid.
     */
    default String validate() {
        // By default a field has no validators, so every value passes.
        return null;
    }
}
