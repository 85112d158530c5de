package com.eviware.soapui.support;

import com.eviware.x.dialogs.XDialogs;
import com.welvitro.ready.license.util.CommandLineUtils;

import java.awt.Dimension;

/**
 * The dialogs of a program without a screen: messages are printed, questions are asked on the
 * console.
 */
public class ConsoleDialogs implements XDialogs {

    @Override
    public void showErrorMessage(String message) {
        // Errors go to standard error, while every other message goes to standard output.
        System.err.println(message);
    }

    @Override
    public void showInfoMessage(String message) {
        System.out.println(message);
    }

    @Override
    public void showInfoMessage(String message, String title) {
        // Title first, then a colon and a space: "Saved: 3 files".
        System.out.println(title + ": " + message);
    }

    @Override
    public boolean confirm(String question, String title) {
        return CommandLineUtils.userConfirmsToYesNoPrompt(title, question);
    }

    @Override
    public void showExtendedInfo(String title, String description, String content, Dimension size) {
        System.out.println(title + ": " + description);
        // The content is printed as is, below the title line.
        System.out.println(content);
    }
}
