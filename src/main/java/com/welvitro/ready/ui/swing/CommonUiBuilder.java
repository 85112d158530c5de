package com.welvitro.ready.ui.swing;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.soapui.ui.ToggleViewItemMessage;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.module.ModuleGui;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.ui.ModuleLicenseMapper;
import com.welvitro.ready.ui.ModuleLicenseState;
import com.welvitro.ready.ui.actions.file.NewProjectAction;
import com.welvitro.ready.ui.toolbar.ReadyApiToolbarBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Builds the main window: its menu bar (File with the Create menu and the preferences, the menus of the active module,
 * View), the top bar with a button for each module and the toolbars, and the screens of the modules
 * of which the active one is shown. The window follows the module that the display dispatcher
 * activates.
 */
public abstract class CommonUiBuilder {
    public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    public static final Color TOP_BAR_COLOR = new Color(0x3C, 0x3C, 0x46);
    public static final String[] VIEW_COMPONENTS = {"Navigator", "Properties", "Inspector", "API Navigator", "Test Properties"};
    private static final String VIEW_SETTING_PREFIX = "ReadyApiUi@view_";

    protected static final MessageSupport messages = MessageSupport.getMessages(CommonUiBuilder.class);

    protected final List<ReadyApiModule> modules;
    protected final ReadyApiDisplayDispatcher displayDispatcher;
    protected final Workspace workspace;
    protected final ReadyApiToolbarBuilder readyApiToolbarBuilder;
    protected final ModuleLicenseMapper licenseMapper;
    protected ReadyApiModule activeModule;

    private final Map<String, AbstractButton> moduleButtons = new LinkedHashMap<>();
    private final Map<String, JCheckBoxMenuItem> viewItems = new HashMap<>();
    private final JPanel moduleScreens = new JPanel(new CardLayout());
    private final Map<String, Component> moduleCards = new HashMap<>();
    private final JPanel moduleToolbarHolder = new JPanel(new BorderLayout());
    private final List<JMenu> moduleMenus = new ArrayList<>();
    private JMenuBar menuBar;
    private JFrame mainWindow;

    protected CommonUiBuilder(List<ReadyApiModule> modules, ReadyApiDisplayDispatcher displayDispatcher, Workspace workspace,
                              ReadyApiToolbarBuilder readyApiToolbarBuilder, ModuleLicenseMapper licenseMapper) {
        this.modules = modules;
        this.displayDispatcher = displayDispatcher;
        this.workspace = workspace;
        this.readyApiToolbarBuilder = readyApiToolbarBuilder;
        this.licenseMapper = licenseMapper;
    }

    /**
     * Adds the quick-create entries at the top of the Create menu and returns how many it added.
     */
    protected abstract int addModulesQuickCreateActions(JMenu createMenu);

    /**
     * Whether the module buttons show their names.
     */
    protected abstract boolean shouldShowLabelsForModule();

    /**
     * A vertical gradient from the first colour to the second over the component's height.
     */
    public static Paint verticalGradient(Color top, Color bottom, Component component) {
        return new GradientPaint(0, 0, top, 0, component.getHeight(), bottom);
    }

    public JFrame buildMainWindow(String title) {
        mainWindow = new JFrame(title);
        mainWindow.setJMenuBar(buildMenuBar());
        mainWindow.getContentPane().add(buildTopBar(), BorderLayout.NORTH);
        mainWindow.getContentPane().add(moduleScreens, BorderLayout.CENTER);
        mainWindow.setSize(1280, 800);
        mainWindow.setLocationRelativeTo(null);
        displayDispatcher.addModuleActivationListener(this::moduleActivated);
        if (displayDispatcher.getActiveModule() != null) {
            moduleActivated(displayDispatcher.getActiveModule());
        }
        return mainWindow;
    }

    private JMenuBar buildMenuBar() {
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(new NewProjectAction());
        JMenu createMenu = new JMenu("Create");
        addModulesQuickCreateActions(createMenu);
        fileMenu.add(createMenu);
        fileMenu.add(SoapUIPreferencesAction.getInstance());
        menuBar.add(fileMenu);
        menuBar.add(buildViewMenu());
        return menuBar;
    }

    private JMenu buildViewMenu() {
        JMenu viewMenu = new JMenu("View");
        for (String component : VIEW_COMPONENTS) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(component, isViewComponentVisible(component));
            item.addActionListener(e -> {
                ApplicationEnvironment.getSettings().setBoolean(VIEW_SETTING_PREFIX + component, item.isSelected());
                EventBus.getEventBus().post(new ToggleViewItemMessage(component, item.isSelected()));
            });
            viewItems.put(component, item);
            viewMenu.add(item);
        }
        viewMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                ModuleGui gui = activeModule == null ? null : activeModule.getGui();
                for (Map.Entry<String, JCheckBoxMenuItem> entry : viewItems.entrySet()) {
                    entry.getValue().setVisible(gui != null && gui.hasComponent(entry.getKey()));
                    entry.getValue().setSelected(gui != null && gui.isComponentVisible(entry.getKey()));
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return viewMenu;
    }

    private JPanel buildTopBar() {
        JPanel topBar = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(java.awt.Graphics g) {
                ((java.awt.Graphics2D) g).setPaint(verticalGradient(TOP_BAR_COLOR.brighter(), TOP_BAR_COLOR, this));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        JPanel moduleBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
        moduleBar.setOpaque(false);
        for (ReadyApiModule module : modules) {
            JToggleButton button = new JToggleButton(module.getName());
            button.setName(module.getId());
            String tooltip = module.getName() + (module.getDescription().isEmpty() ? "" : ": " + module.getDescription());
            if (licenseMapper.getLicenseStateForModule(module.getId()) == ModuleLicenseState.NOT_LICENSED) {
                tooltip += " (" + messages.get("CommonUiBuilder.NotLicensed") + ")";
                button.setForeground(Color.GRAY);
            }
            button.setToolTipText(tooltip);
            button.addActionListener(e -> displayDispatcher.activateModuleWithId(module.getId()));
            moduleButtons.put(module.getId(), button);
            EntryRegistry.registerModule(module.getId(), button);
            moduleBar.add(button);
        }
        JPanel toolbars = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        toolbars.setOpaque(false);
        toolbars.add(readyApiToolbarBuilder.buildToolbar(ReadyApiToolbarBuilder.NAVIGATION_GROUP));
        moduleToolbarHolder.setOpaque(false);
        toolbars.add(moduleToolbarHolder);
        topBar.add(moduleBar, BorderLayout.NORTH);
        topBar.add(toolbars, BorderLayout.CENTER);
        topBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        return topBar;
    }

    private void moduleActivated(ReadyApiModule module) {
        activeModule = module;
        ModuleGui gui = module.getGui();
        Component card = moduleCards.put(module.getId(), gui.getComponent());
        if (card != gui.getComponent()) {
            if (card != null) {
                moduleScreens.remove(card);
            }
            moduleScreens.add(gui.getComponent(), module.getId());
        }
        ((CardLayout) moduleScreens.getLayout()).show(moduleScreens, module.getId());

        moduleMenus.forEach(menuBar::remove);
        moduleMenus.clear();
        moduleMenus.addAll(gui.getMenus());
        for (int i = 0; i < moduleMenus.size(); i++) {
            menuBar.add(moduleMenus.get(i), i + 1);
        }

        moduleToolbarHolder.removeAll();
        moduleToolbarHolder.add(readyApiToolbarBuilder.buildToolbar(gui.getModuleToolbarComponentGroupId()));

        boolean showLabels = shouldShowLabelsForModule();
        for (ReadyApiModule each : modules) {
            AbstractButton button = moduleButtons.get(each.getId());
            button.setSelected(each == module);
            button.setText(showLabels || each == module ? each.getName() : abbreviate(each.getName()));
        }
        menuBar.revalidate();
        menuBar.repaint();
        mainWindow.getContentPane().revalidate();
        mainWindow.repaint();
    }

    private static String abbreviate(String name) {
        return name.isEmpty() ? name : name.substring(0, 1);
    }

    /**
     * Whether the view component (see the View menu) is switched on; each is on until switched off.
     */
    public boolean isViewComponentVisible(String componentId) {
        return ApplicationEnvironment.getSettings().getBoolean(VIEW_SETTING_PREFIX + componentId, true);
    }
}
