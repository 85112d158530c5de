package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * A page of the preferences dialog: a form whose values are read from and stored in the settings.
 */
public interface Prefs {

    SimpleForm getForm();

    /**
     * Fills the form from the settings; getFormValues is its reverse, writing the form into the
     * settings.
     */
    void setFormValues(Settings settings);

    void getFormValues(Settings settings);

    void storeValues(StringToStringMap values, Settings settings);

    StringToStringMap getValues(Settings settings);

    String getTitle();
}
