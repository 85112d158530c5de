package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.db.DatabaseBackupAndRestore;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Saves the test history to a zip file that the user picks.
 */
public class BackupTestHistoryAction extends AbstractAction {
    private final DatabaseBackupAndRestore backupAndRestore;

    @Inject
    public BackupTestHistoryAction(DatabaseBackupAndRestore backupAndRestore) {
        super("Back Up Test History...");
        this.backupAndRestore = backupAndRestore;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        File file = UISupport.getFileDialogs().saveAs(this, "Back Up Test History", ".zip", "Zip files (*.zip)", null);
        // Null means the user closed the file dialog without picking a file.
        if (file == null) {
            return;
        }
        try {
            backupAndRestore.backup(file);
        } catch (Exception ex) {
            UISupport.showErrorMessage(ex);
        }
    }
}
