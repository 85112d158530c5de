package com.eviware.x.form.validators;

import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldValidator;

import org.apache.commons.lang3.StringUtils;

/**
 * Refuses an empty value with the message given.
 */
public class RequiredValidator implements XFormFieldValidator {
    private final String message;

    public RequiredValidator(String message) {
        this.message = message;
    }

    @Override
    public String validateField(XFormField formField) {
        // Null, empty and whitespace-only values all count as empty, so a field of spaces is
        // refused.
        return StringUtils.isBlank(formField.getValue()) ? message : null;
    }
}
