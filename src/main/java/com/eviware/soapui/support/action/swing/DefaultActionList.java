package com.eviware.soapui.support.action.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * Holds actions in the order added. Separators are stored as the shared marker action.
 */
public class DefaultActionList implements ActionList {
    private final String label;
    private final List<Action> actions = new ArrayList<>();

    public DefaultActionList() {
        // No label: a menu built from this list has null text.
        this(null);
    }

    public DefaultActionList(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getActionCount() {
        return actions.size();
    }

    public Action getActionAt(int index) {
        return actions.get(index);
    }

    public void addAction(Action action) {
        actions.add(action);
    }

    public void addSeparator() {
        // This must be the shared instance, since ActionSupport recognises separators only by
        // identity.
        actions.add(ActionSupport.SEPARATOR_ACTION);
    }
}
