package com.welvitro.ready.license;

import com.eviware.x.dialogs.XDialogs;

import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dialogs that note and print each message instead of showing it, and answer no to questions.
 */
public class RecordingDialogs implements XDialogs {
    /**
     * Kept in order. It is a copy-on-write list, since messages may be recorded on other threads
     * while a test reads them.
     */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    private void record(String message) {
        messages.add(message);
        System.out.println("MESSAGE: " + message);
    }

    @Override
    public void showErrorMessage(String message) {
        record(message);
    }

    @Override
    public void showInfoMessage(String message) {
        record(message);
    }

    @Override
    public void showInfoMessage(String message, String title) {
        record(message);
    }

    /**
     * Every question is recorded and answered no.
     */
    @Override
    public boolean confirm(String question, String title) {
        record(question);
        return false;
    }

    /**
     * Dialogs that note each message as these do, and answer yes to questions.
     */
    public static RecordingDialogs confirming() {
        return new RecordingDialogs() {
            @Override
            public boolean confirm(String question, String title) {
                // Still recorded; only the answer changes to yes.
                super.confirm(question, title);
                return true;
            }
        };
    }

    @Override
    public void showExtendedInfo(String title, String description, String content, Dimension size) {
        // Only the description is recorded; the title and content are dropped.
        record(description);
    }
}
