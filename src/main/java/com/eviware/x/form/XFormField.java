package com.eviware.x.form;

/**
 * A field of a form, whose value is text.
 */
public interface XFormField {

    String getValue();

    void setValue(String value);

    void addFormFieldListener(XFormFieldListener listener);
}
