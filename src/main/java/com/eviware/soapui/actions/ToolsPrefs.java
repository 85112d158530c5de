package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * The Integrated Tools page of the preferences: the folder of each outside tool that the program
 * runs, kept in the settings under the keys of {@link ToolsSettings}. A form field's label is its
 * value's key in the values map.
 */
public class ToolsPrefs implements Prefs {
    public static final String HERMES_JMS = "Hermes JMS";
    public static final String WADL2JAVA = "wadl2java";
    public static final String TCPMON = "TcpMon";
    public static final String WSI = "WS-I";
    /**
     * Each pair is the form label, which is also the values-map key, then the settings key.
     */
    private static final String[][] TOOLS = {{HERMES_JMS, ToolsSettings.HERMES_JMS}, {WADL2JAVA, ToolsSettings.WADL2JAVA_LOCATION},
            {TCPMON, ToolsSettings.TCPMON_LOCATION}, {WSI, ToolsSettings.WSI_LOCATION}};

    private final String title;
    private SimpleForm form;

    public ToolsPrefs(String title) {
        this.title = title;
    }

    public SimpleForm getForm() {
        // Built once and reused, so each opening of the dialog shows this same form.
        if (form == null) {
            form = new SimpleForm();
            form.addSpace(5);
            for (String[] tool : TOOLS) {
                form.appendTextField(tool[0], "The folder of " + tool[0]);
            }
        }
        return form;
    }

    public void setFormValues(Settings settings) {
        getForm().setValues(getValues(settings));
    }

    public void getFormValues(Settings settings) {
        StringToStringMap values = new StringToStringMap();
        // A fresh map, filled from the form, so only the form's fields are stored.
        getForm().getValues(values);
        storeValues(values, settings);
    }

    public void storeValues(StringToStringMap values, Settings settings) {
        for (String[] tool : TOOLS) {
            settings.setString(tool[1], values.get(tool[0]));
        }
    }

    public StringToStringMap getValues(Settings settings) {
        StringToStringMap values = new StringToStringMap();
        for (String[] tool : TOOLS) {
            // An unset tool shows as an empty field.
            values.put(tool[0], settings.getString(tool[1], ""));
        }
        return values;
    }

    public String getTitle() {
        return title;
    }
}
