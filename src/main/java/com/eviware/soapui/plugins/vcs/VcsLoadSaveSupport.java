package com.eviware.soapui.plugins.vcs;

/**
 * Marks the saves made for a commit and the reloads made after an update from the remote, while
 * they run.
 */
public class VcsLoadSaveSupport {
    /**
     * Volatile, so a flag set on one thread is seen on the others; the flags do not nest, so each
     * start needs exactly one stop.
     */
    private static volatile boolean commitInProgress;
    private static volatile boolean updateInProgress;

    public static void startCommit() {
        commitInProgress = true;
    }

    public static void stopCommit() {
        commitInProgress = false;
    }

    public static void startUpdateProject() {
        updateInProgress = true;
    }

    public static void stopUpdateProject() {
        updateInProgress = false;
    }
}
