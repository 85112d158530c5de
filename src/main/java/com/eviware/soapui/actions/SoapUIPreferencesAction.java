package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.UISupport;
import com.welvitro.actions.LoadUIPrefs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Shows the preferences: whether the desktops of the module screens show one panel at a time or
 * panels in tabs (a change rebuilds the screens), the minutes between auto-saves of the workspace
 * (0: off; a change restarts the timer), and a tab for each page of preferences. The page named by
 * the action command is shown first.
 */
public class SoapUIPreferencesAction extends AbstractAction {
    private static final SoapUIPreferencesAction instance = new SoapUIPreferencesAction();
    public static final String INTEGRATED_TOOLS = "Integrated Tools";
    public static final String LOADUI_SETTINGS = "Performance";
    private static final String[] WORKSPACE_TYPES = {"Single panel", "Tabbed panels"};

    /**
     * Tab order after Desktop follows this list: Performance, then Integrated Tools.
     */
    private final List<Prefs> pages = Arrays.asList(new LoadUIPrefs(LOADUI_SETTINGS), new ToolsPrefs(INTEGRATED_TOOLS));

    private SoapUIPreferencesAction() {
        super("Preferences");
    }

    public static SoapUIPreferencesAction getInstance() {
        return instance;
    }

    public void show(String page) {
        // The page title travels as the action command, which picks the first tab shown.
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, page));
    }

    public void actionPerformed(ActionEvent e) {
        Settings settings = ApplicationEnvironment.getSettings();
        String current = settings.getString(WorkspaceUISettings.WORKSPACE_TYPE, WORKSPACE_TYPES[0]);
        JComboBox<String> workspaceTypes = new JComboBox<>(WORKSPACE_TYPES);
        // A stored type that is neither choice is not selected; the box stays on the first, which
        // OK then saves.
        workspaceTypes.setSelectedItem(current);
        JPanel desktop = new JPanel();
        desktop.add(new JLabel("Desktop of the module screens"));
        desktop.add(workspaceTypes);
        long interval = settings.getLong(UISettings.AUTO_SAVE_INTERVAL, 0);
        // At least 0, with no upper bound, in steps of 1 minute.
        JSpinner autoSave = new JSpinner(new SpinnerNumberModel(Long.valueOf(interval), Long.valueOf(0), null, Long.valueOf(1)));
        desktop.add(new JLabel("Auto-save interval (minutes, 0 = off)"));
        desktop.add(autoSave);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Desktop", desktop);
        for (Prefs page : pages) {
            tabs.addTab(page.getTitle(), page.getForm().getPanel());
            // Filled after its panel is added, freshly from the settings on every opening.
            page.setFormValues(settings);
        }
        // indexOfTab gives -1 for an unknown or null title, which falls back to the Desktop tab.
        tabs.setSelectedIndex(Math.max(0, tabs.indexOfTab(e.getActionCommand())));
        if (JOptionPane.showConfirmDialog(UISupport.getMainFrame(), tabs, "Preferences", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            // Cancel or closing the dialog stores nothing.
            return;
        }
        for (Prefs page : pages) {
            page.getFormValues(settings);
        }
        long newInterval = ((Number) autoSave.getValue()).longValue();
        // The timer is restarted only when the interval changed.
        if (newInterval != interval) {
            settings.setLong(UISettings.AUTO_SAVE_INTERVAL, newInterval);
            ApplicationEnvironment.initAutoSaveTimer();
        }
        Object choice = workspaceTypes.getSelectedItem();
        if (choice != null && !choice.equals(current)) {
            settings.setString(WorkspaceUISettings.WORKSPACE_TYPE, choice.toString());
            // With no display dispatcher, only the setting changes and the screens are not rebuilt
            // now.
            if (SimpleReadyApiDisplayDispatcher.getInstance() != null) {
                SimpleReadyApiDisplayDispatcher.getInstance().workspaceSettingsChanged();
            }
        }
    }
}
