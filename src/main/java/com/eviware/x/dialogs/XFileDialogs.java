package com.eviware.x.dialogs;

import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.util.Map;

/**
 * Asks the user for files to open and to save.
 */
public interface XFileDialogs {

    /**
     * The chosen file, or null when the user cancels.
     */
    File saveAs(Object action, String title, String extension, String fileType, File defaultFile);

    /**
     * The chosen file, or null when the user cancels.
     */
    File open(Object action, String title, String extension, String fileType, String current);

    default File saveAs(Object action, String title) {
        return saveAs(action, title, null, null, null);
    }

    /**
     * The chosen file of one of the kinds (description to extensions; none: any file), starting in
     * the folder, or null when the user cancels.
     */
    default File openFile(Object action, String title, Map<String, StringList> extensions, File defaultDirectory, String selectedDescription) {
        // Only the first extension of the selected kind reaches open(): {"WSDL": [".wsdl",
        // ".xml"]} with "WSDL" gives ".wsdl"; an unknown description or an empty list gives null,
        // so any file is accepted.
        StringList selected = extensions == null ? null : extensions.get(selectedDescription);
        return open(action, title, selected == null || selected.isEmpty() ? null : selected.get(0), selectedDescription,
                defaultDirectory == null ? null : defaultDirectory.getPath());
    }

    /**
     * Same as the other openFile, taking the last two arguments in the opposite order.
     */
    default File openFile(Object action, String title, Map<String, StringList> extensions, String selectedDescription, File defaultDirectory) {
        return openFile(action, title, extensions, defaultDirectory, selectedDescription);
    }

    /**
     * The chosen folder, or null when the user cancels.
     */
    default File openDirectory(Object action, String title, File defaultDirectory) {
        // A folder is requested with no extension and no file type.
        return open(action, title, null, null, defaultDirectory == null ? null : defaultDirectory.getPath());
    }
}
