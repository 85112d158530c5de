package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;

/**
 * Opens a console in the project's working copy, where the git command runs on its repository.
 */
public class LaunchGitConsoleAction extends AbstractVcsAction {
    private static final MessageSupport messages = MessageSupport.getMessages(LaunchGitConsoleAction.class);

    public LaunchGitConsoleAction() {
        super(messages.get("LaunchGitConsoleAction.Name"), messages.get("LaunchGitConsoleAction.Description"));
    }

    @Override
    public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
        VcsUtils.sendAnalyticsAction(messages.get("LaunchGitConsoleAction.Name"));
        // Picks the command by the os.name prefix. "Windows 10" runs start so the console gets its
        // own window; "Mac OS X" opens Terminal in the working folder; anything else runs
        // x-terminal-emulator.
        String os = System.getProperty("os.name").toLowerCase();
        String[] command = os.startsWith("windows") ? new String[] { "cmd", "/c", "start", "cmd" }
                : os.startsWith("mac") ? new String[] { "open", "-a", "Terminal", "." }
                : new String[] { "x-terminal-emulator" };
        try {
            // The working folder is the project's path; the process is not waited on.
            new ProcessBuilder(command).directory(new File(wsdlProjectPro.getPath())).start();
        } catch (IOException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
