package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.db.DatabaseBackupAndRestore;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Puts a backup of the test history that the user picks in place of the current history, once
 * the user has confirmed it.
 */
public class RestoreTestHistoryAction extends AbstractAction {
    private final DatabaseBackupAndRestore backupAndRestore;

    @Inject
    public RestoreTestHistoryAction(DatabaseBackupAndRestore backupAndRestore) {
        super("Restore Test History...");
        this.backupAndRestore = backupAndRestore;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = UISupport.getFileDialogs().open(this, "Restore Test History", ".zip", "Zip files (*.zip)", null);
        // The question is only asked once a file is chosen; both closing the file dialog and
        // answering no leave the history untouched.
        if (file == null || !UISupport.confirm("Replace the test history with the runs kept in " + file.getName() + "?", "Restore Test History")) {
            return;
        }
        try {
            backupAndRestore.restore(file);
        } catch (Exception ex) {
            UISupport.showErrorMessage(ex);
        }
    }
}
