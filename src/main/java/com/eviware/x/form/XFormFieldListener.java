package com.eviware.x.form;

/**
 * Told each time the value of a field changes.
 */
public interface XFormFieldListener {

    /**
     * Either value is null when no choice is selected.
     */
    void valueChanged(XFormField sourceField, String newValue, String oldValue);
}
