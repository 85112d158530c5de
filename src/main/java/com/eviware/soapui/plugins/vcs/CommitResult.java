package com.eviware.soapui.plugins.vcs;

/**
 * The outcome of a commit or a push, with a message for the user.
 */
public class CommitResult {

    public enum CommitStatus {
        SUCCESSFUL, FAILED
    }

    private final CommitStatus commitStatus;
    private final String resultMessage;

    /**
     * The commit dialog shows the message to the user whenever the status is not SUCCESSFUL.
     */
    public CommitResult(CommitStatus commitStatus, String resultMessage) {
        this.commitStatus = commitStatus;
        this.resultMessage = resultMessage;
    }

    public CommitStatus getCommitStatus() {
        return commitStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
