package com.eviware.x.dialogs;

/**
 * A dialog that shows a worker's progress while the worker runs.
 */
public interface XProgressDialog {

    /**
     * Runs the worker and returns when it is done or cancelled.
     */
    void run(Worker worker) throws Exception;
}
