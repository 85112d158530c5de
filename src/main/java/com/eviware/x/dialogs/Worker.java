package com.eviware.x.dialogs;

/**
 * A long task run behind a progress dialog.
 */
public interface Worker {

    /**
     * Does the work and gives its result.
     */
    Object construct(XProgressMonitor monitor);

    /**
     * Called when the work is done.
     */
    default void finished() {
    }

    /**
     * Asked when the user cancels; true lets the dialog close.
     */
    default boolean onCancel() {
        // Cancelling is allowed unless a worker overrides this.
        return true;
    }

    abstract class WorkerAdapter implements Worker {
        @Override
        public boolean onCancel() {
            return true;
        }
    }
}
