package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The top-level menus of a module: a "Project" menu with the project action group, then one menu
 * for each action group added. Each menu is filled with its group's actions when it opens, for the
 * item selected in the module's navigator, and emptied when it closes, so that no key stroke of its
 * entries acts on an item selected before.
 */
public class ReadyApiModuleMenu {
    private final ClassicModulePanel modulePanel;
    /**
     * labels and groupIds are parallel: entry i of each makes menu i, in the order addMenu was
     * called.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<String> groupIds = new ArrayList<>();
    private final List<JMenu> menus = new ArrayList<>();
    private String projectActionGroupId;
    private JMenu projectMenu;

    public ReadyApiModuleMenu(ClassicModulePanel modulePanel) {
        this.modulePanel = modulePanel;
    }

    public void setEnabledProjectActionGroup(String groupId) {
        projectActionGroupId = groupId;
    }

    public ReadyApiModuleMenu addMenu(String label, String groupId) {
        labels.add(label);
        groupIds.add(groupId);
        return this;
    }

    public void buildMenus() {
        // The menus are made anew on each build. projectMenu is replaced only when a project group
        // is set; otherwise a menu from an earlier build stays.
        menus.clear();
        if (projectActionGroupId != null) {
            projectMenu = createMenu("Project", projectActionGroupId);
        }
        for (int i = 0; i < labels.size(); i++) {
            menus.add(createMenu(labels.get(i), groupIds.get(i)));
        }
    }

    /**
     * The menu of the index-th group added.
     */
    public JMenu get(int index) {
        // The index counts only menus added with addMenu, never the Project menu. It throws until
        // buildMenus has run.
        return menus.get(index);
    }

    public List<JMenu> getMenus() {
        // The Project menu comes first if there is one, then the added menus in order. A new list
        // is returned each call.
        List<JMenu> result = new ArrayList<>();
        if (projectMenu != null) {
            result.add(projectMenu);
        }
        result.addAll(menus);
        return result;
    }

    private JMenu createMenu(String label, String groupId) {
        JMenu menu = new JMenu(label);
        // The group id is the menu's name, so a menu can be found by its group.
        menu.setName(groupId);
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                // Entries from an earlier opening are dropped before the actions are built for the
                // current selection.
                menu.removeAll();
                ModelItem selected = modulePanel.getNavigator().getSelectedItem();
                ActionList actions = ActionListBuilder.buildActions(groupId, selected, false);
                if (actions.getActionCount() == 0) {
                    // A disabled placeholder, so a group with no actions for this item still opens
                    // to something.
                    JMenuItem empty = new JMenuItem("No actions");
                    empty.setEnabled(false);
                    menu.add(empty);
                } else {
                    ActionSupport.addActions(actions, menu);
                }
            }

            public void menuDeselected(MenuEvent e) {
                menu.removeAll();
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }
}
