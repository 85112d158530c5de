/*
 * Builds the Swing editor for a project's environments: a list of environments with a toolbar and
 * a right-click menu on top, and below it a tabbed detail area for the selected environment's SOAP
 * services, REST services, custom properties, JDBC connections and JMS servers. Each change of
 * list selection resolves selectedEnvironment by display name and rebuilds every detail tab
 * against it. An inner project listener keeps the list in step when environments are added,
 * removed or switched. The environment actions receive this panel and read their target through
 * getSelectedIndex, which prefers a right-clicked entry over the list selection. release must be
 * called to detach the listeners this panel registers.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.environment.AddNewEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.impl.wsdl.actions.environment.EnvironmentsListModel;
import com.eviware.soapui.impl.wsdl.actions.environment.RemoveEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.RenameEnvironmentAction;
import com.eviware.soapui.impl.wsdl.actions.environment.SortEnvironmentsAction;
import com.eviware.soapui.impl.wsdl.panels.DataConnectionTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.AbstractServicesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.CustomPropertiesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.EnvironmentJmsServerPanel;
import com.eviware.soapui.impl.wsdl.panels.environment.RestServicesTableModel;
import com.eviware.soapui.impl.wsdl.panels.environment.SoapServicesTableModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.ui.MessageWithActionsPanel;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.welvitro.ready.ui.style.GlobalDesktopPanelStyles;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;

/**
 * Acts as the selection provider for the environment actions, which are constructed with this
 * panel and ask it for the current entry.
 */
public class EnvironmentsPanel extends JPanel implements EnvironmentsPanelSelectionProvider {
    /**
     * Card keys shared by two CardLayouts: the outer one switches between the split pane and the
     * add-environment message, and the inner one switches between the detail tabs and the
     * select-an-environment message.
     */
    private static final String CARD_NOT_EMPTY = "NOT_EMPTY";
    private static final String CARD_EMPTY = "EMPTY";
    private static final String EMPTY_MESSAGE = "Use to configure multiple test setups";

    private final WsdlProjectPro project;

    private EnvironmentsListModel environmentsListModel;
    private SoapServicesTableModel soapServicesTableModel;
    private JXTable soapServicesTable;
    private EditColumnRenderer soapColumnRenderer;
    private RestServicesTableModel restServicesTableModel;
    private CustomPropertiesTableModel customPropertiesTableModel;
    private JXList environmentList;
    private PropertyHolderTable customPropertiesTable;
    private RemoveEnvironmentAction removeAction;
    private CloneEnvironmentAction cloneAction;
    private SortEnvironmentsAction sortAction;
    private EditServiceValuesAction soapEditAction;
    private EditServiceValuesAction restEditAction;
    /**
     * Resolved from the selected list entry's name and null when nothing is selected; the detail
     * tabs, the service selection listeners and the JDBC and JMS builders all read it.
     */
    @CheckForNull
    private Environment selectedEnvironment;
    private JTabbedPane tabbedPane;
    private DataConnectionTableModel dataConnectionTableModel;

    private EnvironmentJdbcConnectionPanel jdbcConnectionPanel;
    private EnvironmentJmsServerPanel jmsServerPanel;

    private DefaultDatabaseConnectionContainer databaseConnectionContainer;
    private DefaultJmsServerContainer jmsServerContainer;

    /**
     * Appended to the display name of the active environment in the list, so every lookup by name
     * strips it first through removeEnvironmentSuffix.
     */
    public static final String ACTIVE_ENVIRONMENT_POSTFIX = " (active)";
    private InternalTableSelectionListener soapSelectionListener;
    private InternalTableSelectionListener restSelectionListener;
    private JXTable restServicesTable;
    private EditColumnRenderer restColumnRenderer;
    private RenameEnvironmentAction renameAction;
    private InternalProjectListener projectListener;

    private AddNewEnvironmentAction addAction;

    private JSplitPane splitPane;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private CardLayout servicesCardLayout;
    private JPanel servicesCardPanel;

    private JPopupMenu popupMenu;
    private ActionList actionList;
    /**
     * Same value as the -1 that Swing returns for no selection, so selectedListIndex results can
     * be compared with it directly.
     */
    private static int NO_SELECTION = -1;
    /**
     * List index of the entry last right-clicked; the renderer draws a border around it, and it is
     * cleared on any selection change, on menu cancel and when getSelectedIndex reads it.
     */
    private int highlightedIndex = NO_SELECTION;

    private static final MessageSupport messages = MessageSupport.getMessages(EnvironmentsPanel.class);

    /**
     * Layout is built before the project listener is added, so the list, tabs and card panels
     * exist before any project event can reach InternalProjectListener.
     */
    public EnvironmentsPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        // Created before initLayout because both the empty-state message and the toolbar reuse
        // this one instance.
        addAction = new AddNewEnvironmentAction(project);

        initLayout();

        projectListener = new InternalProjectListener();
        this.project.addProjectListener(projectListener);
        // The custom properties table is created once here and reused on every selection; the
        // selection handler only retargets its model.
        customPropertiesTableModel = new CustomPropertiesTableModel(project);
        customPropertiesTable = new PropertyHolderTable(project, customPropertiesTableModel, null);

        // Picks the starting cards: the add-environment message when the project has no
        // environments, and otherwise the split pane with the select-an-environment message below.
        updateEnvironmentCards();
    }

    private void initLayout() {
        initSplitPane();

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(splitPane, CARD_NOT_EMPTY);
        cardPanel.add(new MessageWithActionsPanel(EMPTY_MESSAGE, addAction, "Add Environment"), CARD_EMPTY);

        add(cardPanel, BorderLayout.CENTER);

        add(UISupport.createLabelLink("/testing/environments/create.html", "Learn about Environments"),
                BorderLayout.SOUTH);
    }

    /**
     * In a vertical split the left component is the top pane, so the environment list sits above
     * the detail tabs with the divider 200 pixels from the top.
     */
    private void initSplitPane() {
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(null);
        // The detail panel is built first so tabbedPane and the services card layout exist before
        // the list panel wires listeners that use them.
        splitPane.setRightComponent(createDetailPanel());
        splitPane.setLeftComponent(createListPanel());
        splitPane.setDividerLocation(200);
    }

    /**
     * Both card levels must be refreshed together: the project count decides the outer card, the
     * list selection decides the inner one.
     */
    private void updateEnvironmentCards() {
        cardLayout.show(cardPanel, project.getEnvironmentCount() == 0 ? CARD_EMPTY : CARD_NOT_EMPTY);
        updateServicesCard();
    }

    private void updateServicesCard() {
        servicesCardLayout.show(servicesCardPanel, selectedListIndex() == -1 ? CARD_EMPTY : CARD_NOT_EMPTY);
    }

    /**
     * Requires popupMenu to exist already, so it runs at the end of createListPanel. The popup
     * gets its own action instances, separate from the toolbar's, with names taken from the
     * message bundle.
     */
    private void initPopupActions() {
        actionList = new DefaultActionList();

        // Added straight to the popup and not to actionList, so setActionsEnabled never disables
        // it and adding still works after a right-click on empty space.
        Action addEnvironmentAction = new AddNewEnvironmentAction(project);
        addEnvironmentAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.AddAction.Name"));
        popupMenu.add(addEnvironmentAction);

        popupMenu.addSeparator();

        Action setActiveAction = new AbstractAction(messages.get("EnvironmentsPanel.SetActive.Name")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                activateCurrentEnvironment();
            }
        };
        setActiveAction.putValue(Action.SHORT_DESCRIPTION, messages.get("EnvironmentsPanel.SetActive.Description"));
        // Starts disabled; a right-click on an entry enables it through setActionsEnabled together
        // with the rest of actionList.
        setActiveAction.setEnabled(false);

        Action cloneEnvironmentAction = new CloneEnvironmentAction(project, this);
        cloneEnvironmentAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.CloneAction.Name"));

        Action renameEnvironmentAction = new RenameEnvironmentAction(project, this);
        renameEnvironmentAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.RenameAction.Name"));

        Action removeEnvironmentAction = new RemoveEnvironmentAction(project, this);
        removeEnvironmentAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.RemoveAction.Name"));

        Action sortEnvironmentsAction = new SortEnvironmentsAction(project, this);
        sortEnvironmentsAction.putValue(Action.NAME, messages.get("EnvironmentsPanel.SortAction.Name"));

        actionList.addAction(setActiveAction);
        actionList.addAction(sortEnvironmentsAction);
        actionList.addSeparator();
        actionList.addAction(cloneEnvironmentAction);
        actionList.addAction(renameEnvironmentAction);
        actionList.addAction(removeEnvironmentAction);

        // Icons are removed before the actions are turned into menu items, so the popup entries
        // show text only.
        clearSmallIcons();
        ActionSupport.addActions(actionList, popupMenu);
    }

    private void clearSmallIcons() {
        for (Iterator iterator = actionList.iterator(); iterator.hasNext(); ) {
            Action action = (Action) iterator.next();
            action.putValue(Action.SMALL_ICON, null);
        }
    }

    /**
     * Used by a double-click, so it reads the plain list selection rather than the right-click
     * highlight, and it does nothing when no entry is selected.
     */
    private void activateSelectedEnvironment() {
        int i = -1;
        if (environmentList != null) {
            i = environmentList.getSelectedIndex();
        }
        if (i == -1) {
            return;
        }

        // The list shows names possibly ending in the active suffix, so the suffix is stripped
        // before the project lookup by name.
        if (project != null) {
            selectedEnvironment = project.getEnvironmentByName(removeEnvironmentSuffix(environmentList
                    .getSelectedValue().toString()));
        } else {
            selectedEnvironment = null;
        }

        if (selectedEnvironment != null) {
            project.setActiveEnvironment(selectedEnvironment);
        }
    }

    /**
     * Used by the popup's set-active entry, so it goes through getSelectedIndex, which targets the
     * right-clicked entry if there is one and clears the highlight.
     */
    private void activateCurrentEnvironment() {
        int i = NO_SELECTION;
        if (environmentList != null) {
            i = getSelectedIndex();
        }
        if (i == NO_SELECTION) {
            return;
        }

        Environment environmentToActivate = null;
        if (project != null) {
            // getElementAt works on the view index, which matches getSelectedIndex, and the lookup
            // is by name, so a sorted list still finds the right environment.
            environmentToActivate = project.getEnvironmentByName(removeEnvironmentSuffix(environmentList
                    .getElementAt(i).toString()));
        }

        if (environmentToActivate != null) {
            project.setActiveEnvironment(environmentToActivate);
        }

    }

    /**
     * Builds the top half: list, renderer, popup menu, selection and mouse handling, toolbar and
     * popup actions, in that order because the selection handler and popup setup use the toolbar
     * actions and popupMenu.
     */
    private Component createListPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        environmentsListModel = new EnvironmentsListModel(project);
        environmentList = new JXList(environmentsListModel);
        environmentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        environmentList.setCellRenderer(createCellRenderer());

        // The popup listener repaints the list so the highlight border appears and disappears with
        // the menu. Hiding the menu keeps highlightedIndex so a chosen action can still read it;
        // only a cancel clears it.
        popupMenu = new JPopupMenu();
        popupMenu.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                environmentList.repaint();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                environmentList.repaint();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                highlightedIndex = NO_SELECTION;
                environmentList.repaint();
            }
        });

        // Drives the whole detail area: it resolves selectedEnvironment, enables or disables the
        // toolbar actions, and rebuilds all five tabs so each is bound to the newly selected
        // environment.
        environmentList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent arg0) {
                // A normal selection overrides any earlier right-click target, so the highlight is
                // dropped first.
                highlightedIndex = NO_SELECTION;
                int selectedItem = selectedListIndex();

                updateServicesCard();

                if (selectedItem != -1) {
                    if (project != null) {
                        selectedEnvironment = project.getEnvironmentByName(removeEnvironmentSuffix(environmentList
                                .getSelectedValue().toString()));
                    }
                } else {
                    selectedEnvironment = null;
                }

                setEnvironmentActionsEnabled(selectedItem != -1);

                // The open tab is remembered before removeAll so the same tab can be reselected
                // after the rebuild, for example staying on JDBC Connections while moving between
                // environments.
                int tabIndex = tabbedPane.getSelectedIndex();

                tabbedPane.removeAll();

                // SOAP and REST tables, models and edit actions are created anew on every
                // selection, and only then pointed at the environment.
                tabbedPane.addTab("SOAP Services", null, createSoapServicesPanel(),
                        "Show Selected Environment SOAP Services");
                if (selectedEnvironment != null && soapServicesTableModel != null) {
                    soapServicesTableModel.setEnvironment(selectedEnvironment);
                    soapServicesTableModel.fireTableDataChanged();
                }

                tabbedPane.addTab("REST Services", null, createRestServicesPanel(),
                        "Show Selected Environment REST Services");
                if (selectedEnvironment != null && restServicesTableModel != null) {
                    restServicesTableModel.setEnvironment(selectedEnvironment);
                    restServicesTableModel.fireTableDataChanged();
                }

                // Any edit in progress on the shared properties table is ended before its model is
                // switched, so the edit applies to the environment it was started on.
                if (customPropertiesTable != null) {
                    UISupport.stopCellEditing(customPropertiesTable.getPropertiesTable());
                }
                tabbedPane.addTab("Custom Properties", null, createCustomPropertiesPanel(),
                        "Show Selected Environment Custom Properties");
                if (selectedEnvironment != null && customPropertiesTableModel != null) {
                    customPropertiesTable.setSelectedEnvironment(selectedEnvironment);
                    customPropertiesTableModel.setEnvironment(selectedEnvironment);
                    customPropertiesTableModel.fireTableDataChanged();
                }

                // The JDBC and JMS resource tables are checked for open edits for the same reason
                // before their panels are replaced.
                if (jdbcConnectionPanel != null) {
                    UISupport.stopCellEditing(jdbcConnectionPanel.getResourceTable());
                }
                tabbedPane.addTab("JDBC Connections", null, createJdbcPanel(),
                        "Show Selected Environment JDBC Connections");
                // createJdbcPanel has already set this container on the new model; the second
                // assignment and the refresh keep the model and the field aligned with the current
                // environment.
                if (selectedEnvironment != null && dataConnectionTableModel != null) {
                    databaseConnectionContainer = ((EnvironmentImpl) selectedEnvironment).getDatabaseConnectionContainer();
                    dataConnectionTableModel.setResourceContainer(databaseConnectionContainer);
                    dataConnectionTableModel.fireTableDataChanged();
                }

                if (jmsServerPanel != null) {
                    UISupport.stopCellEditing(jmsServerPanel.getResourceTable());
                }
                tabbedPane.addTab("JMS Servers", null, createJmsPanel(), "Show Selected Environment JMS Servers");

                // A tab index of -1 means no tab existed before, as on the first selection, and
                // then the default first tab stays open.
                if (tabIndex >= 0) {
                    tabbedPane.setSelectedIndex(tabIndex);
                }

                // Re-enables the tabs after setEnvironmentActionsEnabled may have disabled them,
                // so the rebuilt tabs stay usable.
                tabbedPane.setEnabled(true);
            }
        });

        environmentList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // Right-click records the entry under the pointer, enables the popup actions only
                // if the click hit an entry, and opens the menu without changing the list
                // selection.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    highlightedIndex = indexAtPoint(e.getPoint());
                    setActionsEnabled(highlightedIndex > NO_SELECTION);
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    return;
                }
                // Any other button needs a double-click, which makes the selected environment the
                // active one.
                if (e.getClickCount() < 2) {
                    return;
                }
                activateSelectedEnvironment();

            }
        });
        panel.add(createToolbar(), BorderLayout.NORTH);

        panel.add(new CommonJScrollPane(environmentList));
        initPopupActions();

        return panel;
    }

    /**
     * Renders entries with the standard list look plus a 2-pixel border; only the right-clicked
     * entry gets the selection-colored matte border, all others an empty border of the same size
     * so text does not shift.
     */
    private ListCellRenderer<? super String> createCellRenderer() {
        return new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                JLabel component = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
                if (highlightedIndex == index) {
                    component.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2,
                            ReadyApiUiConstants.TREE_AND_TABLE_SELECTION_COLOR));
                } else {
                    component.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                }
                return component;
            }
        };
    }

    /**
     * locationToIndex returns the nearest entry even for a click below the last one, so the point
     * is checked against the combined bounds of rows 0 through that index; a click in empty space
     * returns NO_SELECTION.
     */
    private int indexAtPoint(Point point) {
        int index = environmentList.locationToIndex(point);
        if (index > NO_SELECTION) {
            if (!environmentList.getCellBounds(0, index).contains(point)) {
                return NO_SELECTION;
            }
        }
        return index;
    }

    /**
     * Safe to call during construction, before the list exists, when it reports no selection.
     */
    private int selectedListIndex() {
        return environmentList != null ? environmentList.getSelectedIndex() : -1;
    }

    /**
     * Touches only the actions in actionList, leaving the popup's add action enabled.
     */
    private void setActionsEnabled(boolean enabled) {
        for (Iterator iterator = actionList.iterator(); iterator.hasNext(); ) {
            Action action = (Action) iterator.next();
            action.setEnabled(enabled);
        }
    }

    /**
     * Toggles the toolbar actions that need a selected environment; the add action is not among
     * them, so it stays usable with an empty list.
     */
    private void setEnvironmentActionsEnabled(boolean enabled) {
        removeAction.setEnabled(enabled);
        cloneAction.setEnabled(enabled);
        tabbedPane.setEnabled(enabled);
        renameAction.setEnabled(enabled);
        sortAction.setEnabled(enabled);
    }

    /**
     * Creates the toolbar actions that setEnvironmentActionsEnabled later toggles, so it must run
     * before any list selection event.
     */
    private Component createToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.addFixed(UISupport.createToolbarButton(addAction));
        removeAction = new RemoveEnvironmentAction(project, this);
        toolbar.addFixed(UISupport.createToolbarButton(removeAction));
        renameAction = new RenameEnvironmentAction(project, this);
        toolbar.addFixed(UISupport.createToolbarButton(renameAction));
        cloneAction = new CloneEnvironmentAction(project, this);
        toolbar.addFixed(UISupport.createToolbarButton(cloneAction));
        sortAction = new SortEnvironmentsAction(project, this);
        // Sort starts enabled; after the first selection change it follows the selection like the
        // other toolbar actions.
        sortAction.setEnabled(true);
        toolbar.addFixed(UISupport.createToolbarButton(sortAction));
        // Glue pushes the help button to the far end of the toolbar.
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/testing/environments/about.html")));
        return toolbar;

    }

    /**
     * Wraps the tab area in the inner card panel so an unselected list shows a prompt instead of
     * empty tabs.
     */
    private Component createDetailPanel() {
        tabbedPane = new JTabbedPane();
        JPanel tabPanel = UISupport.createTabPanel(tabbedPane, false);

        servicesCardLayout = new CardLayout();
        servicesCardPanel = new JPanel(servicesCardLayout);
        servicesCardPanel.add(tabPanel, CARD_NOT_EMPTY);
        servicesCardPanel.add(GlobalDesktopPanelStyles.createEmptyMessage("Select an Environment to configure"),
                CARD_EMPTY);

        return servicesCardPanel;

    }

    /**
     * Removing the model before adding it again keeps a single registration as a project property
     * listener, even though this runs on every selection change.
     */
    private Component createCustomPropertiesPanel() {
        if (customPropertiesTableModel != null) {
            project.removeTestPropertyListener(customPropertiesTableModel);
        }
        project.addTestPropertyListener(customPropertiesTableModel);
        return customPropertiesTable;
    }

    /**
     * Column 3 of the services table is the edit column, which gets the edit renderer here and a
     * fixed width in configureServicesTable.
     */
    private Component createRestServicesPanel() {
        restServicesTableModel = new RestServicesTableModel();
        restServicesTable = JTableFactory.getInstance().makeJXTable(restServicesTableModel);
        restEditAction = new EditServiceValuesAction(restServicesTable, "/testing/environments/rest.html");
        restColumnRenderer = new EditColumnRenderer(restServicesTable, 3,
                messages.get("EnvironmentsPanel.EditColumn.Label"));
        // Each services table gets its own selection listener, typed so it reads REST services
        // from the environment and drives the REST edit action.
        restSelectionListener = new InternalTableSelectionListener(restServicesTable, ServiceConfig.Type.REST);
        configureServicesTable(restServicesTable, restServicesTableModel, restEditAction, restColumnRenderer,
                restSelectionListener);

        return createServicesPanel(restServicesTable, restEditAction);
    }

    /**
     * Mirrors the REST builder for SOAP services, with its own model, table, edit action, renderer
     * and listener stored in the soap fields.
     */
    private Component createSoapServicesPanel() {
        soapServicesTableModel = new SoapServicesTableModel();
        soapServicesTable = JTableFactory.getInstance().makeJXTable(soapServicesTableModel);
        soapEditAction = new EditServiceValuesAction(soapServicesTable, "/testing/environments/soap.html");
        soapColumnRenderer = new EditColumnRenderer(soapServicesTable, 3,
                messages.get("EnvironmentsPanel.EditColumn.Label"));
        soapSelectionListener = new InternalTableSelectionListener(soapServicesTable, ServiceConfig.Type.SOAP);
        configureServicesTable(soapServicesTable, soapServicesTableModel, soapEditAction, soapColumnRenderer,
                soapSelectionListener);

        return createServicesPanel(soapServicesTable, soapEditAction);
    }

    /**
     * Links the model to its edit action, adds double-click editing, sets header and row renderers
     * per column, and limits the table to single selection so the listener maps one row to one
     * service.
     */
    private void configureServicesTable(final JXTable table, AbstractServicesTableModel tableModel,
            final EditServiceValuesAction editAction, EditColumnRenderer editColumnRenderer,
            InternalTableSelectionListener listener) {
        tableModel.setEditServiceAction(editAction);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() < 2) {
                    return;
                }
                // A double-click with no selected row does nothing, since the edit action works on
                // the service set by the selection listener.
                if (table.getSelectedRow() == -1) {
                    return;
                }
                // Invoked like the toolbar edit button, with no event, so both paths edit the same
                // selected service.
                editAction.actionPerformed(null);

            }
        });

        InternalHeaderCellRenderer headerCellRenderer = new InternalHeaderCellRenderer(table.getTableHeader()
                .getBackground());
        InternalRowCellRenderer defaultRowCellRenderer = new InternalRowCellRenderer();

        for (int c = 0; c < table.getColumnCount(); c++) {
            table.getColumn(c).setHeaderRenderer(headerCellRenderer);

            // Only column 3, the edit column, is capped at 60 pixels and drawn by the edit
            // renderer; every other column uses the shared row renderer.
            if (c == 3) {
                table.getColumn(c).setMaxWidth(60);
                table.getColumn(c).setCellRenderer(editColumnRenderer);
            } else {
                table.getColumn(c).setCellRenderer(defaultRowCellRenderer);
            }
        }

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Places the edit button above the table; the whole panel is wrapped in another scroll pane so
     * it can scroll as a unit inside the tab.
     */
    private Component createServicesPanel(JXTable table, EditServiceValuesAction editAction) {
        JPanel panel = new JPanel(new BorderLayout());
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.add(UISupport.createToolbarButton(editAction));
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(new CommonJScrollPane(table), BorderLayout.CENTER);

        return new CommonJScrollPane(panel);
    }

    /**
     * Draws column headers bold and left-aligned on the header's own background, with the header
     * text as a tooltip so narrow columns can still be read.
     */
    public static class InternalHeaderCellRenderer extends DefaultCellRenderer {
        private final Color headerBackground;
        private Font headerFont;

        public InternalHeaderCellRenderer(Color headerBackground) {
            this.headerBackground = headerBackground;
            setHorizontalAlignment(JLabel.LEFT);
            // The bold font is derived once here and reused for every header cell.
            headerFont = getFont().deriveFont(Font.BOLD);
        }

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object object, boolean b, boolean b1, int row,
                int column) {
            JComponent component = (JComponent) super.getTableCellRendererComponent(jTable, object, b, b1, row, column);

            if (object != null) {
                component.setToolTipText(object.toString());
            }

            setFont(headerFont);
            if (headerBackground != null) {
                setBackground(headerBackground);
            }
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(0, 2, 1, 2)));

            return component;
        }
    }

    /**
     * Masks password values: when a column's editor component is a JPasswordField, a non-empty
     * string is drawn as eight asterisks, for example "secret" becomes "********", while an empty
     * string is drawn unchanged.
     */
    public static class InternalRowCellRenderer extends DefaultCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object object, boolean b, boolean b1, int row,
                int column) {
            DefaultCellEditor cellEditor = (DefaultCellEditor) jTable.getCellEditor(row, column);
            Component component;
            // The editor component, not the value type, decides which columns count as password
            // columns.
            if (cellEditor.getComponent() instanceof JPasswordField && object instanceof String) {
                if (object != null && ((String) object).length() > 0) {
                    component = super.getTableCellRendererComponent(jTable, "********", b, b1, row, column);
                } else {
                    component = super.getTableCellRendererComponent(jTable, object, b, b1, row, column);
                }
            } else {
                component = super.getTableCellRendererComponent(jTable, object, b, b1, row, column);
            }

            // Tooltips show the full cell text only for non-password columns with content;
            // password and empty cells get no tooltip, so the masked value never shows on hover.
            if (component instanceof JComponent) {
                if (object != null && StringUtils.hasContent(object.toString())) {
                    if (!(cellEditor.getComponent() instanceof JPasswordField)) {
                        ((JComponent) component).setToolTipText(object.toString());

                    } else {
                        ((JComponent) component).setToolTipText(null);
                    }
                } else {
                    ((JComponent) component).setToolTipText(null);
                }
            }

            return component;
        }
    }

    /**
     * Keeps the list and cards in step with the project; it is registered in the constructor and
     * removed in release.
     */
    private class InternalProjectListener extends ProjectListenerAdapter {
        @Override
        public void environmentAdded(Environment environment) {
            updateEnvironmentCards();
            // The new environment is taken to be the last one in the project, so with three
            // environments after an add the list is told of an insertion at index 2.
            environmentsListModel.fireIntervalAdded(this, project.getEnvironmentCount() - 1,
                    project.getEnvironmentCount() - 1);

            // The newest model entry is turned into its view index, because the list may be
            // sorted, then selected and scrolled into view, which also rebuilds the detail tabs.
            int modelIndex = environmentsListModel.getSize() - 1;
            int listIndex = environmentList.convertIndexToView(modelIndex);
            environmentList.setSelectedIndex(listIndex);
            environmentList.ensureIndexIsVisible(listIndex);
        }

        @Override
        public void environmentRemoved(Environment environment, int index) {
            updateEnvironmentCards();
            environmentsListModel.fireIntervalRemoved(this, index, index);
            // The detail tabs are cleared only when they showed the removed environment (whose
            // removal dropped the selection), until the next selection rebuilds them.
            if (selectedEnvironment == null || selectedEnvironment == environment) {
                tabbedPane.removeAll();
            }
        }

        /**
         * The active suffix moves from one entry to another, so every row is reported changed to
         * redraw the names.
         */
        @Override
        public void environmentSwitched(Environment environment) {
            int index = environmentList.getSelectedIndex();
            environmentsListModel.fireContentsChanged(this, 0, environmentsListModel.size() - 1);
            // The index saved before the refresh is reselected so switching the active environment
            // does not move the user's selection.
            environmentList.setSelectedIndex(index);
            environmentList.ensureIndexIsVisible(index);
        }
    }

    /**
     * Builds a fresh JDBC model and panel for the selected environment's connection container;
     * with no selection it returns the panel of the previous selection, which is null before any
     * selection.
     */
    private Component createJdbcPanel() {
        if (selectedEnvironment != null) {
            dataConnectionTableModel = new DataConnectionTableModel();
            databaseConnectionContainer = ((EnvironmentImpl) selectedEnvironment).getDatabaseConnectionContainer();
            dataConnectionTableModel.setResourceContainer(databaseConnectionContainer);
            jdbcConnectionPanel = new EnvironmentJdbcConnectionPanel(project, databaseConnectionContainer);
        }
        return jdbcConnectionPanel;
    }

    /**
     * Works like createJdbcPanel for the environment's JMS server container, with the same reuse
     * of the previous panel when nothing is selected.
     */
    private Component createJmsPanel() {
        if (selectedEnvironment != null) {
            jmsServerContainer = ((EnvironmentImpl) selectedEnvironment).getJmsServerContainer();
            jmsServerPanel = new EnvironmentJmsServerPanel(project, jmsServerContainer);
        }
        return jmsServerPanel;
    }

    /**
     * Strips the active marker from a display name, so "Staging (active)" becomes "Staging"; every
     * occurrence is removed, and null or empty input yields an empty string.
     */
    public static String removeEnvironmentSuffix(String environmentNameWithSuffix) {
        if (StringUtils.hasContent(environmentNameWithSuffix)) {
            return environmentNameWithSuffix.replace(ACTIVE_ENVIRONMENT_POSTFIX, "");
        }
        return "";
    }

    /**
     * Turns a row selection in a services table into the matching service of the selected
     * environment and hands it to the SOAP or REST edit action.
     */
    private class InternalTableSelectionListener implements ListSelectionListener {
        private JXTable table;
        private ServiceConfig.Type.Enum type;

        InternalTableSelectionListener(JXTable table, ServiceConfig.Type.Enum type) {
            this.table = table;
            this.type = type;
        }

        @Override
        public void valueChanged(ListSelectionEvent arg0) {
            // Selection events can fire while the tables are rebuilt or cleared, so without an
            // environment or a selected row nothing changes.
            if (selectedEnvironment == null) {
                return;
            }

            if (table.getSelectedRow() < 0) {
                return;
            }

            // The selected row is used directly as the position of the service in the
            // environment's REST or SOAP service list.
            EnvironmentImpl environment = (EnvironmentImpl) selectedEnvironment;
            Service selectedService;
            if (type.equals(ServiceConfig.Type.REST)) {
                selectedService = environment.getRestServiceAt(table.getSelectedRow());
                applyServiceToAction(restEditAction, selectedService);
            } else if (type.equals(ServiceConfig.Type.SOAP)) {
                selectedService = environment.getSoapServiceAt(table.getSelectedRow());
                applyServiceToAction(soapEditAction, selectedService);
            } else {
                soapEditAction.setEnabled(false);
                restEditAction.setEnabled(false);
            }
        }

        /**
         * Enables the action only when a service exists at that row, and passes the row index
         * along with it.
         */
        private void applyServiceToAction(EditServiceValuesAction editAction, Service selectedService) {
            if (selectedService != null) {
                editAction.setSelectedService(selectedService, table.getSelectedRow());
                editAction.setEnabled(true);
            } else {
                editAction.setEnabled(false);
            }
        }
    }

    /**
     * Detaches the listeners from the most recently built services tables, releases their
     * edit-column renderers, and removes the project listener so the project no longer calls this
     * panel.
     */
    public void release() {
        if (soapServicesTable != null) {
            soapServicesTable.getSelectionModel().removeListSelectionListener(soapSelectionListener);
        }
        if (restServicesTable != null) {
            restServicesTable.getSelectionModel().removeListSelectionListener(restSelectionListener);
        }

        if (soapColumnRenderer != null) {
            soapColumnRenderer.release();
        }

        if (restColumnRenderer != null) {
            restColumnRenderer.release();
        }

        this.project.removeProjectListener(projectListener);
    }

    // Prefers the entry highlighted by a right-click and clears it afterwards
    public int getSelectedIndex() {
        int selectedIndex;
        if (highlightedIndex != NO_SELECTION) {
            selectedIndex = highlightedIndex;
        } else {
            selectedIndex = selectedListIndex();
        }
        highlightedIndex = NO_SELECTION;
        return selectedIndex;
    }

    @Override
    public EnvironmentImpl getEnvironmentImpl() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == NO_SELECTION) {
            return null;
        }
        // The list may be sorted, so the view index is turned into the project's index.
        return (EnvironmentImpl) project.getEnvironmentAt(environmentList.convertIndexToModel(selectedIndex));
    }

    @Override
    @Nullable
    public String getSelectedEnvironment() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == NO_SELECTION) {
            return null;
        }
        return (String) environmentList.getElementAt(selectedIndex);
    }

    /**
     * Exposes the list so the environment actions can work with its selection and sorting
     * directly.
     */
    @Override
    public JXList getEnviromentList() {
        return environmentList;
    }
}
