package com.welvitro.ready.history.view;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.DatabaseBackupAndRestore;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.ui.actions.file.BackupTestHistoryAction;
import com.welvitro.ready.ui.actions.file.RestoreTestHistoryAction;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stands in the place of the test history views while the history is turned off, or while its
 * database was made by another version of the program; then it offers to back that history up,
 * to restore a backup or to start a new history.
 */
public class TestRunHistoryDisabledView extends JPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(TestRunHistoryDisabledView.class);

    public TestRunHistoryDisabledView(String readyApiName, RestoreTestHistoryAction restoreAction, BackupTestHistoryAction backupAction,
                                      SchemaVersionChecker versionChecker, ReadyApiEventBus eventBus, DatabaseBackupAndRestore backupAndRestore) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // With the history turned off only the message is shown and the button row stays empty;
        // otherwise the database is of another version and the three ways out are offered.
        if (!TestHistory.isEnabled()) {
            add(new JLabel(messages.get("TurnedOff", readyApiName)));
        } else {
            add(new JLabel(messages.get("OtherVersion", readyApiName)));
            buttons.add(new JButton(backupAction));
            buttons.add(new JButton(restoreAction));
            JButton startNew = new JButton(messages.get("StartNew"));
            // Starts a new history, leaving the old database to the backup action.
            startNew.addActionListener(e -> backupAndRestore.startNewHistory());
            buttons.add(startNew);
        }
        add(buttons);
    }
}
