/*
 * Builds a model-item desktop panel whose body is a card layout of views, chosen by a row of
 * gradient tab labels in the header. Subclasses register views from addTabs, which
 * buildHeaderPanel calls, through addTabView. Each view is wrapped lazily and only added to the
 * card container the first time its tab is shown. Focusing a tab label shows its view and
 * deactivates the others. Problem badges arrive as bus messages, are painted on inactive tabs, and
 * are released when their tab is shown.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.ShowTabProblemBadgeMessage;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.monitor.ReadyApiMonitorPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.ready.util.ui.LazyInitializationComponent;
import com.welvitro.ready.util.ui.LazyInitializer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

/**
 * A DesktopPanel that shows several views as tabs, switching between them in a card layout.
 */
abstract public class ModelItemTabViewDesktopPanel<T extends ModelItem> extends ModelItemHeaderDesktopPanel<T> {

    /**
     * Fixed pixel height given to every tab label's maximum, current and preferred size; the width
     * keeps the label's own preferred width.
     */
    private static final int TAB_HEIGHT = 22;
    private CardLayout cardShower;
    private JPanel tabsPanel;
    /**
     * Insertion order sets the left-to-right order of tabs in buildTabsPanel and decides which
     * label is last when a new tab is added.
     */
    private LinkedHashMap<String, GradientLabel> tabs = new LinkedHashMap<>();
    /**
     * Holds at most one badge per tab name; a new badge for the same tab releases the previous one
     * first.
     */
    private HashMap<String, TabWarningsBadge> tabBadges = new HashMap<>();
    /**
     * Registering a view under an existing name replaces its lazy component here.
     */
    private Map<String, LazyInitializationComponent> tabNameToComponentForDisplay = new HashMap<>();
    /**
     * Every lazy component passed to addTabView is also registered with this initializer, which
     * getInitializer exposes.
     */
    private LazyInitializer initializer = new LazyInitializer();
    private final MigLayout oneRowToolbarLayout = new MigLayout("wrap 2", "8[grow, fill]8[]8", "0[]8[grow, fill]0");
    private final MigLayout twoRowsToolbarLayout = new MigLayout("wrap", "8[grow, fill]8", "0[]8[grow]8[]0");

    public ModelItemTabViewDesktopPanel(T modelItem) {
        super(modelItem);
    }

    @Override
    protected MigLayout headerPanelLayout() {
        return oneRowToolbarLayout;
    }

    @Override
    protected Component buildViewContainer() {
        cardShower = new CardLayout();
        var viewContainer = new JPanel(cardShower);
        viewContainer.setBorder(createViewContainerBorder());
        return viewContainer;
    }

    @Override
    protected JPanel buildHeaderPanel() {
        var headerPanel = super.buildHeaderPanel();
        // addTabs must run before buildTabsPanel because the tab row is built once from the tabs
        // map; tabs added afterwards get no label in the header.
        addTabs();
        tabsPanel = buildTabsPanel();
        headerPanel.add(tabsPanel, "cell 1 1");
        headerPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Re-evaluated on every resize, so the header toggles between the one-row and
                // two-row layouts as the width crosses the threshold.
                if (shouldDisplayOneRow(headerPanel.getWidth())) {
                    headerPanel.setLayout(oneRowToolbarLayout);
                } else {
                    headerPanel.setLayout(twoRowsToolbarLayout);
                }

                // The parent is revalidated later on the event thread so the layout swap takes
                // effect after the current resize event has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        headerPanel.getParent().revalidate();
                    }
                });
            }
        });

        return headerPanel;
    }

    @Override
    protected JPanel buildSecondHeaderPanel() {
        var readyApiMonitorPanel = new ReadyApiMonitorPanel(ModuleType.SOAPUI_NG);
        readyApiMonitorPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()));
        return readyApiMonitorPanel;
    }

    /**
     * Returns true only when the width strictly exceeds the tabs panel's preferred width plus the
     * toolbar's, if one exists; with tabs 300 and toolbar 250, a width of 550 gives two rows and
     * 551 gives one.
     */
    private boolean shouldDisplayOneRow(int width) {
        int minToolbarRowWidth = tabsPanel.getPreferredSize().width;
        Component toolbar = getToolbar();

        if (toolbar != null) {
            minToolbarRowWidth += toolbar.getPreferredSize().width;
        }

        if (width > minToolbarRowWidth) {
            return true;
        }

        return false;
    }

    private JPanel buildTabsPanel() {
        // A 1-pixel spacer goes between labels but not after the last one, so three tabs yield
        // five components: tab, spacer, tab, spacer, tab.
        var tabsPanel = new JPanel(new MigLayout("", "0[]0[]0[]0", "0[fill]0"));
        tabsPanel.setBorder(GlobalStyles.defaultRoundedBorder());
        var keyIterator = tabs.keySet().iterator();
        while (keyIterator.hasNext()) {
            tabsPanel.add(tabs.get(keyIterator.next()));
            if (keyIterator.hasNext()) {
                tabsPanel.add(buildSpacingPanel(), "w 1!");
            }
        }
        // The empty growing second column takes the spare width, so the tab row stays at its
        // preferred width.
        var tabsContainer = new JPanel(new MigLayout("", "0[]0[grow, fill]0", "0[]0"));
        tabsContainer.add(tabsPanel);
        return tabsContainer;
    }

    protected abstract void addTabs();

    /**
     * Only direct children are checked, compared with equals.
     */
    private boolean isComponentInContainer(Component component, @Nonnull Container container) {
        return Arrays.stream(container.getComponents())
                .anyMatch(item -> component.equals(item));
    }

    private void addTabComponentToViewContainer(String tabName) {
        var lazyInitializationComponent = tabNameToComponentForDisplay.get(tabName);

        if (lazyInitializationComponent == null) {
            return;
        }

        // Nothing is added when the lazy component yields null.
        var component = lazyInitializationComponent.get();
        if (component == null) {
            return;
        }

        var viewContainer = (Container) getViewContainer();

        if (!isComponentInContainer(component, viewContainer)) {
            // The tab name doubles as the card constraint, which showView later passes to the
            // CardLayout; the check keeps a view from being added twice.
            viewContainer.add(component, tabName);
        }
    }

    /**
     * Wraps an already built component so it follows the same lazy path as other views.
     */
    protected void addTabView(String viewName, Component component) {
        addTabView(viewName, new LazyInitializationComponent() {
            @Override
            protected Component initialize() {
                return component;
            }
        });
    }

    /**
     * Because showView uses cardShower, buildViewContainer must have run before the first tab is
     * registered.
     */
    protected void addTabView(String viewName, LazyInitializationComponent component) {
        initializer.add(component);
        tabNameToComponentForDisplay.put(viewName, component);

        var gradientTab = getGradientTab(viewName, GradientLabel.Rounded.NONE);
        if (tabs.isEmpty()) {
            gradientTab.setRounded(GradientLabel.Rounded.LEFT);
        } else {
            ((GradientLabel) tabs.values().toArray()[tabs.size() - 1]).setRounded(GradientLabel.Rounded.NONE);
        }
        // The new label becomes the last one and always ends with the right-rounded edge.
        gradientTab.setRounded(GradientLabel.Rounded.RIGHT);

        tabs.put(viewName, gradientTab);
        // The first registered view is shown at once, so the panel never opens without a selected
        // card.
        if (tabs.size() == 1) {
            showView(viewName);
        }

    }

    protected void showView(String viewName) {
        if (viewName == null) {
            return;
        }

        // Every other tab is deactivated and gives up focus, so only the chosen label stays
        // active; an unknown name leaves all tabs inactive.
        for (var tab : tabs.entrySet()) {
            if (viewName.equals(tab.getKey())) {
                continue;
            }

            var gradientLabel = tab.getValue();
            if (gradientLabel == null) {
                continue;
            }

            gradientLabel.deactivate();
            gradientLabel.transferFocus();
        }

        var gradientLabel = tabs.get(viewName);
        if (gradientLabel != null) {

                UISupport.setHourglassCursor();
                gradientLabel.activate();
                // The subclass hook runs before the badge is cleared and the view is lazily built
                // and shown.
                handleTabSelection(viewName);

                releaseBadgeIfExists(viewName);
                addTabComponentToViewContainer(viewName);

                cardShower.show((JComponent) getViewContainer(), viewName);
                UISupport.resetCursor();

        }
    }

    private GradientLabel getGradientTab(String viewName, GradientLabel.Rounded rounded) {
        GradientLabel gradientTab = GlobalStyles.gradientTab(viewName, rounded);
        // Existing focus listeners are cleared so that gaining focus only triggers showView for
        // this tab.
        gradientTab.clearFocusListeners();
        gradientTab.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                showView(viewName);
            }
        });
        var size = new Dimension((int) gradientTab.getPreferredSize().getWidth(), TAB_HEIGHT);
        gradientTab.setMaximumSize(size);
        gradientTab.setSize(size);
        gradientTab.setPreferredSize(size);
        // The map is still empty while the first label is built, so only that label starts active.
        if (tabs.isEmpty()) {
            gradientTab.activate();
        }

        return gradientTab;
    }

    protected void handleTabSelection(String viewName) {
        // optional to implement
    }

    @Handler
    public void handleShowTabProblemBadge(ShowTabProblemBadgeMessage problemBadgeMessage) {
        // Compares by identity, so messages meant for other model items are ignored.
        if (getModelItem() != problemBadgeMessage.getOwner()) {
            return;
        }

        var gradientLabel = tabs.get(problemBadgeMessage.getTabName());

        // No badge is painted on the active tab, since its view is already on screen.
        if(gradientLabel.getActive()){
            return;
        }

        // Painting is deferred to the event thread because the message handler may be called from
        // another thread.
        SwingUtilities.invokeLater(() -> paintWarningBadge(gradientLabel, problemBadgeMessage));

    }

    private void paintWarningBadge(GradientLabel gradientLabel, ShowTabProblemBadgeMessage problemBadgeMessage){
        var badgeTabName = problemBadgeMessage.getTabName();
        releaseBadgeIfExists(badgeTabName);
        var badge = new TabWarningsBadge(this);
        badge.showBubble(gradientLabel, problemBadgeMessage.getProblemNumber(), problemBadgeMessage.hasErrors());
        tabBadges.put(badgeTabName, badge);
    }

    private void releaseBadgeIfExists(String badgeTabName) {
        // The badge is hidden and released before being dropped, so showing a tab or repainting a
        // badge never leaves a stale bubble behind.
        if (tabBadges.containsKey(badgeTabName)) {
            var badge = tabBadges.remove(badgeTabName);
            badge.setVisible(false);
            badge.release();
        }
    }

    public LazyInitializer getInitializer() {
        return initializer;
    }
}
