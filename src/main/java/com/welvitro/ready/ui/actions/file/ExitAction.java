package com.welvitro.ready.ui.actions.file;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.ReadyApiUi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ends the program: saves the settings and the workspace, then shuts the user interface down.
 */
@Singleton
public class ExitAction extends AbstractAction {
    private static final Logger log = LoggerFactory.getLogger(ExitAction.class);
    private final Provider<ReadyApiUi> readyApiUi;

    @Inject
    public ExitAction(Provider<ReadyApiUi> readyApiUi) {
        super("Exit");
        this.readyApiUi = readyApiUi;
    }

    public void actionPerformed(ActionEvent e) {
        // A failure here is only logged, so the workspace is still saved and the program still
        // shuts down.
        try {
            ApplicationEnvironment.saveSettings();
        } catch (Exception ex) {
            log.error("Could not save the settings", ex);
        }
        // Only a WorkspaceImpl is saved here; any other kind of workspace is skipped.
        if (ApplicationEnvironment.getWorkspace() instanceof WorkspaceImpl) {
            ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).save(false, true);
        }
        // The user interface is looked up through the provider at exit time, not at construction.
        readyApiUi.get().shutdown(false);
    }
}
