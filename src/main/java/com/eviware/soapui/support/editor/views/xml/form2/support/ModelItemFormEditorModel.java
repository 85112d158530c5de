package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * The form of a REST request: one field for each parameter of its method.
 */
public class ModelItemFormEditorModel implements FormEditorModel {
    private final RestRequest request;
    private Action defaultAction;

    public ModelItemFormEditorModel(RestRequest request) {
        this.request = request;
    }

    @Override
    public List<String> getFieldNames() {
        // The names are read anew on each call, so a rebuilt form follows parameters added or
        // removed.
        return Arrays.asList(request.getParams().getPropertyNames());
    }

    @Override
    public String getFieldValue(String name) {
        RestParamProperty property = request.getParams().getProperty(name);
        // An unknown name gives null, which a form field shows as empty.
        return property == null ? null : property.getValue();
    }

    @Override
    public void setFieldValue(String name, String value) {
        RestParamProperty property = request.getParams().getProperty(name);
        // A name that is no longer a parameter is ignored.
        if (property != null) {
            property.setValue(value);
        }
    }

    @Override
    public Action getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(Action defaultAction) {
        this.defaultAction = defaultAction;
    }
}
