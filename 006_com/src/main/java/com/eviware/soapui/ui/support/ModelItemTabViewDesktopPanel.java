/*
 * Extends the header panel with a row of clickable tabs, each tied to a lazily created view that
 * is shown in a card-layout container below the header. Subclasses register their views from
 * addTabs, which runs while the header panel is built. Each registration creates a styled tab
 * label, and the first registered tab is activated and shown at once. Clicking a tab calls
 * showView, which deactivates the other tabs, activates the chosen one, creates and adds its
 * component on first use, and switches the card layout to it. A resize listener switches the
 * header between a one-row layout, with the toolbar and tabs side by side, and a two-row layout,
 * depending on whether both fit.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * DesktopPanel class for those ModelItems which has to show some widgets under tabs in its top panel.
 *
 * @param <T> the type of the model item shown by this panel
 */

public abstract class ModelItemTabViewDesktopPanel<T extends ModelItem> extends ModelItemHeaderDesktopPanel<T> {
    /**
     * Fixed pixel height for every tab label; the width follows the label's own preferred width.
     */
    private static final int TAB_HEIGHT = 22;

    /**
     * Assigned in buildViewContainer, which runs before buildHeaderPanel, so it is already set
     * when the first registered tab calls showView.
     */
    private CardLayout cardShower;

    private JPanel tabsPanel;
    /**
     * Insertion order is the display order of the tabs and decides which tab is last when rounding
     * is adjusted.
     */
    private LinkedHashMap<String, GradientLabel> tabs = new LinkedHashMap<>();
    private Map<String, LazyInitializationComponent> tabNameToComponentForDisplay = new HashMap<>();
    /**
     * Collects every lazy component registered through addTabView and is exposed through
     * getInitializer.
     */
    private LazyInitializer initializer = new LazyInitializer();

    /**
     * Both layouts are kept as fields so the resize listener swaps between the same two instances;
     * the one-row form puts the toolbar and tabs in two columns.
     */
    private final MigLayout oneRowToolbarLayout = new MigLayout("wrap 2", "8[grow, fill]8[]8", "0[]8[grow, fill]0");
    private final MigLayout twoRowsToolbarLayout = new MigLayout("wrap", "8[grow, fill]8", "0[]8[grow]8[]0");

    public ModelItemTabViewDesktopPanel(T modelItem) {
        super(modelItem);
    }

    @Override
    protected MigLayout headerPanelLayout() {
        // The header starts in one-row form; the resize listener may replace this layout later.
        return oneRowToolbarLayout;
    }

    @Override
    protected Component buildViewContainer() {
        cardShower = new CardLayout();
        JPanel viewContainer = new JPanel(cardShower);
        viewContainer.setBorder(createViewContainerBorder());
        return viewContainer;
    }

    @Override
    protected JPanel buildHeaderPanel() {
        JPanel headerPanel = super.buildHeaderPanel();

        // Tabs must be registered before buildTabsPanel reads the map, because tabs added by later
        // addTabView calls are not put into the tabs panel.
        addTabs();

        tabsPanel = buildTabsPanel();
        headerPanel.add(tabsPanel, "cell 1 1");

        headerPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // This check runs on every resize, so the layout can switch back and forth as the
                // panel narrows and widens.
                if (shouldDisplayOneRow(headerPanel.getWidth())) {
                    headerPanel.setLayout(oneRowToolbarLayout);
                } else {
                    headerPanel.setLayout(twoRowsToolbarLayout);
                }

                // Revalidation of the parent is deferred until after the current resize event, so
                // the changed layout is applied on a later pass of the event queue.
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
        // Replaces the empty default with a monitor panel that has a one-pixel bottom border line.
        JPanel readyApiMonitorPanel = new ReadyApiMonitorPanel(ModuleType.SOAPUI_NG);
        readyApiMonitorPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()));
        return readyApiMonitorPanel;
    }

    private boolean shouldDisplayOneRow(int width) {
        // Sums the preferred widths with no allowance for gaps. For example, tabs of 200 and a
        // toolbar of 300 give one row at width 501 and two rows at 500. A null toolbar counts as
        // zero.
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
        JPanel tabsPanel = new JPanel(new MigLayout("", "0[]0[]0[]0", "0[fill]0"));
        tabsPanel.setBorder(GlobalStyles.defaultRoundedBorder());

        // A one-pixel divider goes between consecutive tabs but not after the last one, so three
        // tabs give tab, divider, tab, divider, tab.
        Iterator keyIterator = tabs.keySet().iterator();
        while (keyIterator.hasNext()) {
            tabsPanel.add(tabs.get(keyIterator.next()));
            if (keyIterator.hasNext()) {
                tabsPanel.add(buildSpacingPanel(), VERTICAL_SPACING_STYLE);
            }
        }
        // The grow column beside the tabs takes up the extra space, which keeps the tabs at their
        // preferred width on the left.
        JPanel tabsContainer = new JPanel(new MigLayout("", "0[]0[grow, fill]0", "0[]0"));
        tabsContainer.add(tabsPanel);
        return tabsContainer;
    }

    protected abstract void addTabs();

    private boolean isComponentInContainer(Component component, @Nonnull Container container){
        // Only direct children are compared, using equals.
        return Arrays.stream(container.getComponents())
                .anyMatch( child -> component.equals(child));
    }

    private void addTabComponentToViewContainer(String tabName){
        LazyInitializationComponent lazyInitializationComponent = tabNameToComponentForDisplay.get(tabName);
        // A name with no registered view, or a lazy component that yields null, adds nothing; the
        // card switch that follows finds no card of that name, and CardLayout then leaves the
        // display unchanged.
        if (lazyInitializationComponent==null){
            return;
        }

        Component component = lazyInitializationComponent.get();
        if (component==null){
            return;
        }

        Container viewContainer = (Container)getViewContainer();
        // The first showing adds the component under the tab name, which serves as the card key;
        // this guard stops it from being added again each time the tab is reselected.
        if (!isComponentInContainer(component, viewContainer)) {
            viewContainer.add(component, tabName);
        }
    }

    /**
     * Adds a tab for an already created component.
     */
    protected void addTabView(String viewName, Component component){
        // Wraps an already created component so that both overloads share the same registration
        // path.
        addTabView(viewName, new LazyInitializationComponent() {
            @Override
            protected Component initialize() {
                return component;
            }
        });
    }

    protected void addTabView(String viewName, LazyInitializationComponent component){
        initializer.add(component);
        tabNameToComponentForDisplay.put(viewName, component);

        GradientLabel gradientTab = getGradientTab(viewName, GradientLabel.Rounded.NONE);

        // New tabs always go at the end, so the previously last tab (the final value in insertion
        // order) has its rounding cleared, and the new tab is then rounded on the right.
        if (tabs.isEmpty()) {
            gradientTab.setRounded(GradientLabel.Rounded.LEFT);
        } else {
            ( (GradientLabel) tabs.values().toArray()[tabs.size() - 1]).setRounded(GradientLabel.Rounded.NONE);
        }

        gradientTab.setRounded(GradientLabel.Rounded.RIGHT);
        tabs.put(viewName, gradientTab);

        // Registering the first tab shows it immediately, which also creates its lazy component;
        // every other component is created only when its tab is first selected.
        if (tabs.size() == 1) {
            showView(viewName);
        }
    }

    protected void showView(String viewName) {
        if (viewName == null) {
            return;
        }

        // deactivate other tabs
        for (Map.Entry<String, GradientLabel> tab : tabs.entrySet()) {
            if (viewName.equals(tab.getKey())) {
                continue;
            }

            GradientLabel gradientLabel = tab.getValue();
            if(gradientLabel==null){
                continue;
            }

            gradientLabel.deactivate();
            // Moves keyboard focus off each deactivated tab.
            gradientLabel.transferFocus();
        }

        // activate tab
        GradientLabel gradientLabel = tabs.get(viewName);
        // An unknown name still deactivates every other tab but activates and shows nothing.
        if (gradientLabel != null) {
            // The wait cursor covers the subclass hook and the possibly slow first creation of the
            // tab's component.
            UISupport.setHourglassCursor();
            gradientLabel.activate();

            handleTabSelection(viewName);

            addTabComponentToViewContainer(viewName);
            cardShower.show((JComponent) getViewContainer(), viewName);

            UISupport.resetCursor();
        }
    }

    private GradientLabel getGradientTab(final String viewName, GradientLabel.Rounded rounded) {
        GradientLabel gradientTab = GlobalStyles.gradientTab(viewName, rounded);
        // The default focus listeners are removed, so only clicks and showView drive tab
        // selection.
        gradientTab.clearFocusListeners();

        gradientTab.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                showView(viewName);
            }
        });

        Dimension size = new Dimension((int) gradientTab.getPreferredSize().getWidth(), TAB_HEIGHT);
        gradientTab.setMaximumSize(size);
        gradientTab.setSize(size);
        gradientTab.setPreferredSize(size);

        // The tab created while the map is empty is the first one and starts active, matching the
        // showView call made for the first registration.
        if (tabs.isEmpty()) {
            gradientTab.activate();
        }

        return gradientTab;
    }

    /**
     * Hook called after the tab is activated and before its component is created and shown; it
     * does nothing by default.
     */
    protected void handleTabSelection(String viewName) {
    }

    public LazyInitializer getInitializer() {
        return initializer;
    }
}
