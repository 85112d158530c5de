package com.eviware.soapui.actions;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Saving the virtual services of a project as a WAR file: the form of its dialog.
 */
public class MockAsWarAction {

    @AForm(description = "Configure what to include in generated WAR", name = "Deploy Project as WAR")
    public interface MockAsWarDialog {
        /**
         * Each constant's value repeats its field's name, so it can name the field when reading or
         * setting the form; change both together.
         */
        @AField(name = "Include Global Settings", description = "Include the global settings", type = AField.AFieldType.BOOLEAN)
        String GLOBAL_SETTINGS = "Include Global Settings";

        @AField(name = "Settings", description = "The settings file to include", type = AField.AFieldType.FILE)
        String SETTINGS_FILE = "Settings";

        @AField(name = "Include Actions", description = "Include the action extensions", type = AField.AFieldType.BOOLEAN)
        String ACTIONS = "Include Actions";

        @AField(name = "Include Listeners", description = "Include the listener extensions", type = AField.AFieldType.BOOLEAN)
        String LISTENERS = "Include Listeners";

        @AField(name = "Include External Jar Files", description = "Include the jar files of the ext folder", type = AField.AFieldType.BOOLEAN)
        String EXT_LIBS = "Include External Jar Files";

        @AField(name = "WebUI", description = "Include a web page that lists the virtual services", type = AField.AFieldType.BOOLEAN)
        String WEB_UI = "WebUI";

        @AField(name = "Virtual Service Endpoint", description = "The endpoint that the virtual services are reached at", type = AField.AFieldType.STRING)
        String MOCKSERVICE_ENDPOINT = "Virtual Service Endpoint";

        @AField(name = "War File", description = "The WAR file to write", type = AField.AFieldType.FILE)
        String WAR_FILE = "War File";

        /**
         * A FOLDER field: it takes a folder, where War File takes a file.
         */
        @AField(name = "War Directory", description = "The folder that the WAR is built in", type = AField.AFieldType.FOLDER)
        String WAR_DIRECTORY = "War Directory";
    }
}
