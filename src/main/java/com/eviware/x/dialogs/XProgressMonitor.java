package com.eviware.x.dialogs;

/**
 * The dialog that shows a long task while a {@link Worker} runs it.
 */
public interface XProgressMonitor {

    /**
     * Shows the progress made and what is being done; a monitor that shows no progress ignores it.
     */
    default void setProgress(int value, String status) {
    }
}
