package com.eviware.soapui.support.onboarding;

import java.awt.Component;

import javax.swing.Action;

/**
 * The control (button or menu item) of an action, with the action it performs.
 */
public class ActionEntry extends Entry {
    private final Action action;

    public ActionEntry(String actionId, Component control, Action action) {
        // The action id becomes the entry id.
        super(actionId, control);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
