package com.eviware.x.form;

/**
 * Checks the value of a form field.
 */
public interface XFormFieldValidator {

    /**
     * The message that tells why the value is refused, or null when it is valid.
     */
    String validateField(XFormField formField);
}
