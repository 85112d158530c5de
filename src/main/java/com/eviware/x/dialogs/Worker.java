package com.eviware.x.dialogs;

/**
 * A long task run behind a progress dialog.
 */
public interface Worker {

    /**
     * Does the work and gives its result.
     */
    Object construct(XProgressMonitor monitor);

    abstract class WorkerAdapter implements Worker {
    }
}
