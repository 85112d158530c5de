package com.eviware.x.dialogs;

import java.io.File;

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

    default File openFile(Object action, String title, String extension, String fileType, String current) {
        return open(action, title, extension, fileType, current);
    }
}
