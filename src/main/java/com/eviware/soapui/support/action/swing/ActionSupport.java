package com.eviware.soapui.support.action.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Builds menus and popups from action lists.
 */
public class ActionSupport {

    /**
     * Marker for a separator. The loops below compare it by identity, so only this instance
     * becomes a separator. Performing it does nothing.
     */
    public static final Action SEPARATOR_ACTION = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        }
    };

    /**
     * Stands for a nested action list, shown as a sub menu.
     */
    public static class ActionListAction extends AbstractAction {
        private final ActionList actionList;

        public ActionListAction(ActionList actionList) {
            // The list's label becomes the action name, which a menu shows as its text.
            super(actionList.getLabel());
            this.actionList = actionList;
        }

        public ActionList getActionList() {
            return actionList;
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    public static JPopupMenu buildPopup(ActionList actionList) {
        JPopupMenu popup = new JPopupMenu(actionList.getLabel());
        addActions(actionList, popup);
        return popup;
    }

    /**
     * Separators, nested lists and plain actions are added in list order. Keep this loop in step
     * with the JMenu variant.
     */
    public static void addActions(ActionList actionList, JPopupMenu popup) {
        for (int i = 0; i < actionList.getActionCount(); i++) {
            Action action = actionList.getActionAt(i);
            if (action == SEPARATOR_ACTION) {
                popup.addSeparator();
            } else if (action instanceof ActionListAction) {
                // A nested list becomes a sub menu, even inside a popup. It is built recursively,
                // so each level of nesting adds one more sub menu.
                popup.add(buildMenu(((ActionListAction) action).getActionList()));
            } else {
                popup.add(action);
            }
        }
    }

    public static void addActions(ActionList actionList, JMenu menu) {
        for (int i = 0; i < actionList.getActionCount(); i++) {
            Action action = actionList.getActionAt(i);
            if (action == SEPARATOR_ACTION) {
                menu.addSeparator();
            } else if (action instanceof ActionListAction) {
                menu.add(buildMenu(((ActionListAction) action).getActionList()));
            } else {
                menu.add(action);
            }
        }
    }

    public static JMenu buildMenu(ActionList actionList) {
        JMenu menu = new JMenu(actionList.getLabel());
        addActions(actionList, menu);
        return menu;
    }
}
