package com.eviware.x.dialogs;

import java.awt.Dimension;

/**
 * The program's message and question dialogs, shown on the screen or elsewhere.
 */
public interface XDialogs {

    void showErrorMessage(String message);

    void showInfoMessage(String message);

    void showInfoMessage(String message, String title);

    boolean confirm(String question, String title);

    void showExtendedInfo(String title, String description, String content, Dimension size);

    /**
     * Asks the question with a button for each option; the index of the option chosen, -1 when
     * none is (as with dialogs without a screen).
     */
    default int showOptionButtons(String message, String title, String[] options) {
        // Callers must treat -1 as "nothing chosen", not as an option index.
        return -1;
    }

    /**
     * Asks for a text; null when the user cancels. Dialogs without a screen take the value offered.
     */
    default String prompt(String question, String title, String value) {
        return value;
    }

    /**
     * Asks for one of the values; null when the user cancels. Dialogs without a screen take the
     * initial value.
     */
    default Object prompt(String question, String title, Object[] values, Object initialValue) {
        return initialValue;
    }

    /**
     * A dialog that shows the progress of a worker while it runs; cancelable ones have a Cancel
     * button. Dialogs without a screen run the worker at once, on the caller's thread.
     */
    default XProgressDialog createProgressDialog(String label, int length, String initialValue, boolean canCancel) {
        // With no screen, construct() runs synchronously on the caller's thread with a monitor
        // that ignores progress, then finished() runs; the result is dropped and cancel is never
        // asked.
        return worker -> {
            worker.construct(new XProgressMonitor() {
            });
            worker.finished();
        };
    }
}
