package com.welvitro.ready.db;

import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;

import java.io.File;
import java.sql.SQLException;

import org.h2.tools.Backup;
import org.h2.tools.DeleteDbFiles;
import org.h2.tools.Restore;

/**
 * Backs the test history database up to a zip file and puts a backup back in its place. Restoring
 * or starting a new history tells the views on the event bus, so they read the history again.
 */
public class DatabaseBackupAndRestore {
    private final TestHistoryDatabase database;

    @Inject
    public DatabaseBackupAndRestore(TestHistoryDatabase database) {
        this.database = database;
    }

    public void backup(File zipFile) throws SQLException {
        // Locks the same monitor as TestHistoryDatabase.getConnection, so no connection is opened
        // while the files are copied.
        synchronized (database) {
            Backup.execute(zipFile.getAbsolutePath(), database.getDirectory().getAbsolutePath(), TestHistoryDatabase.NAME, true);
        }
    }

    /**
     * Replaces the history with the one in the backup.
     */
    public void restore(File zipFile) {
        // No connection can be opened while the files are deleted and replaced.
        synchronized (database) {
            DeleteDbFiles.execute(database.getDirectory().getAbsolutePath(), TestHistoryDatabase.NAME, true);
            Restore.execute(zipFile.getAbsolutePath(), database.getDirectory().getAbsolutePath(), TestHistoryDatabase.NAME);
        }
        // Posted after the lock is released, with no run, so listeners read the whole history
        // again.
        EventBus.getEventBus().post(new TestRunHistoryUpdatedMessage(null));
    }

    /**
     * Drops the history, so the next use makes a new one with the schema of this program.
     */
    public void startNewHistory() {
        synchronized (database) {
            DeleteDbFiles.execute(database.getDirectory().getAbsolutePath(), TestHistoryDatabase.NAME, true);
        }
        EventBus.getEventBus().post(new TestRunHistoryUpdatedMessage(null));
    }
}
