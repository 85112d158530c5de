package com.eviware.soapui.support.editor.views.xml.form2.model;

import java.util.List;

import javax.swing.Action;

/**
 * The fields that a form view shows, by name, with the values that it edits.
 */
public interface FormEditorModel {

    /**
     * Their order is the order of the rows in the form view.
     */
    List<String> getFieldNames();

    String getFieldValue(String name);

    void setFieldValue(String name, String value);

    /**
     * What pressing Enter in a field does, or null.
     */
    Action getDefaultAction();
}
