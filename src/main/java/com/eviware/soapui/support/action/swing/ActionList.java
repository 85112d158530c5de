package com.eviware.soapui.support.action.swing;

import javax.swing.Action;

/**
 * An ordered list of Swing actions, with separators and nested lists, from which menus and popups
 * are built.
 */
public interface ActionList {

    String getLabel();

    int getActionCount();

    Action getActionAt(int index);

    void addAction(Action action);

    void addSeparator();

    /**
     * Separators are left out, matched by identity, and the actions are copied, so later changes
     * to the list are not seen.
     */
    default java.util.Iterator<Action> iterator() {
        java.util.List<Action> actions = new java.util.ArrayList<>();
        for (int i = 0; i < getActionCount(); i++) {
            if (getActionAt(i) != ActionSupport.SEPARATOR_ACTION) {
                actions.add(getActionAt(i));
            }
        }
        return actions.iterator();
    }
}
