/*
 * Sorts the environments list case-insensitively by installing a row sorter and comparator when
 * the action is built; each time the action fires, the sort order flips. The active environment's
 * label carries an " (active)" suffix, which the comparator strips so that entry sorts under its
 * plain name.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.support.IconSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;

import java.awt.event.ActionEvent;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.swingx.JXList;

public class SortEnvironmentsAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(SortEnvironmentsAction.class);
    private WsdlProjectPro project;
    private JXList environmentList;

    public SortEnvironmentsAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider environmentsPanel) {
        putValue(Action.SMALL_ICON, IconSupport.SORT_ICON);
        putValue(Action.SHORT_DESCRIPTION, messages.get("SortEnvironmentsAction.Tooltip"));

        this.project = project;
        this.environmentList = environmentsPanel.getEnviromentList();

        sortEnvironmentList();
    }

    private void sortEnvironmentList() {
        installComparator(environmentList, project);
    }

    private static void installComparator(JXList environmentList, WsdlProjectPro project) {
        // JXList sorts only with a row sorter.
        environmentList.setAutoCreateRowSorter(true);
        // Items are cast to String. The active label is rebuilt on every comparison, so it follows
        // changes of the active environment. Example: with "Dev" active, "Dev (active)" compares
        // as "Dev", after "alpha" and before "prod".
        environmentList.setComparator(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;

                String activeLabel = project.getActiveEnvironment().getName() + " (active)";

                return String.CASE_INSENSITIVE_ORDER.compare(stripActiveSuffix(s1, activeLabel), stripActiveSuffix(s2, activeLabel));
            }
        });
    }

    /**
     * Null or empty becomes "", which sorts first. Only the exact active label is stripped, so a
     * suffixed name that is not the active one is kept whole.
     */
    private static String stripActiveSuffix(String name, String activeLabel) {
        if (StringUtils.isNullOrEmpty(name)) {
            return "";
        }
        name = name.equals(activeLabel) ? name.substring(0, name.length() - " (active)".length()) : name;
        return name;
    }

    /**
     * Ignores the argument: the action is enabled only when the list has more than one element.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(environmentList.getElementCount() > 1);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Flips between ascending and descending, then scrolls the selection into view because
        // sorting may move it.
        environmentList.toggleSortOrder();
        environmentList.ensureIndexIsVisible(environmentList.getSelectedIndex());
    }
}
