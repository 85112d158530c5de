package com.eviware.x.dialogs;

/**
 * Asks the user questions and tells them things.
 */
public interface XDialogs {

    void showErrorMessage(String message);

    void showInfoMessage(String message);

    void showInfoMessage(String message, String title);

    boolean confirm(String question, String title);

    String prompt(String question, String title, String value);
}
