/*
 * Base desktop panel that stacks a header, a one-pixel divider, a second header and a main view
 * container in a four-row MigLayout. buildDesktopPanelUI builds these parts through overridable
 * factory methods and adds them in that order. The header panel combines an optional title bar,
 * shown only when the workspace type setting is "Single panel", with the subclass toolbar. When
 * the model item is an AbstractWsdlModelItem, the panel listens for its property changes from
 * construction until release and forwards name and icon changes as the panel's own title and icon
 * changes. The test start and stop helpers announce the model item id on the event bus and to the
 * test monitor.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStartedMessage;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * DesktopPanel class for those ModelItems which has to show some information in its top panel.
 *
 * @param <T> the type of the model item shown by this panel
 */

public abstract class ModelItemHeaderDesktopPanel<T extends ModelItem> extends ModelItemDesktopPanel<T> implements PropertyChangeListener {
    /**
     * Four rows for the header, divider, second header and view container, with the last row
     * taking the remaining height; the help-link variant adds a fifth preferred-size row with
     * 8-pixel gaps.
     */
    protected static final String DEFAULT_ROW_CONSTRAINT = "8[]8[]0[]0[grow, fill]8";
    protected static final String HELPLINK_ROW_CONSTRAINT = "8[]8[]0[]0[grow, fill]8[]8";
    /**
     * MigLayout constraint that fixes a component at exactly one pixel wide, used for vertical
     * dividers.
     */
    protected static final String VERTICAL_SPACING_STYLE = "w 1!";
    private JLabel headerLabel;

    private JPanel headerPanel;
    private Component toolbar;
    private JPanel secondHeaderPanel;
    private Component viewContainer;
    private Component topToolbar;

    public ModelItemHeaderDesktopPanel(T modelItem) {
        super(modelItem);

        this.setLayout(desktopPanelLayout());
        this.setBackground(GlobalStyles.defaultPanelBackgroundColor());

        // When the setting is absent it defaults to "Single panel", and that workspace type adds a
        // one-pixel left border line.
        String workspaceType = ApplicationEnvironment.getSettings().getString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
        if (workspaceType.equals("Single panel")) {
            setBorder(createLeftMatteBorder());
        }

        // Only this model item type is subscribed, and release unsubscribes the same type, so
        // registration and removal stay balanced.
        if (modelItem instanceof AbstractWsdlModelItem) {
            ((AbstractWsdlModelItem<?>) modelItem).addPropertyChangeListener(this);
        }
    }

    protected MigLayout desktopPanelLayout() {
        // hidemode 1 lets an invisible component take zero size in its row.
        return new MigLayout("wrap, hidemode 1", "0[grow, fill]0", DEFAULT_ROW_CONSTRAINT);
    }

    protected MigLayout headerPanelLayout() {
        MigLayout layout = new MigLayout("wrap", "8[grow, fill]8");

        String workspaceType = ApplicationEnvironment.getSettings().getString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel");
        if (workspaceType.equals("Single panel")) {
            // With the title bar above, an 8-pixel gap separates it from the toolbar row; in other
            // workspace types there is no title bar and the gap is zero.
            layout.setRowConstraints("0[]8[grow]0");
        } else {
            layout.setRowConstraints("0[]0[grow]0");
        }

        return layout;
    }

    protected Border createViewContainerBorder() {
        return BorderFactory.createEmptyBorder(0, 8, 0, 8);
    }

    protected Border createLeftMatteBorder() {
        return BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.defaultBorderColor());
    }

    protected void buildDesktopPanelUI() {
        // Order matters: buildHeaderPanel reads topToolbar and toolbar, so both are built first,
        // and the view container exists before the header so that a subclass can show a view while
        // the header is being built.
        topToolbar = buildHeaderToolbar();

        viewContainer = buildViewContainer();
        viewContainer.setName("viewContainer");
        toolbar = buildToolbar();
        headerPanel = buildHeaderPanel();
        secondHeaderPanel = buildSecondHeaderPanel();

        // The four adds fill the four rows of the desktop layout, wrapping after each one.
        this.add(headerPanel, "tag headerPanel");
        this.add(buildSpacingPanel());
        this.add(secondHeaderPanel);
        this.add(viewContainer, "tag viewContainer, w 100::, h 50::");
    }

    protected JPanel buildHeaderPanel() {
        JPanel panel = new JPanel(headerPanelLayout());

        panel.setName("headerPanel");

        if (topToolbar != null) {
            // The title bar spans the whole first row; the toolbar sits on the left of the second
            // row at its preferred height.
            panel.add(topToolbar, "cell 0 0, spanx");
        }

        if (toolbar != null) {
            toolbar.setName("editorToolbar");
            panel.add(toolbar, "cell 0 1, left, h pref!");
        }

        return panel;
    }

    protected JPanel buildSecondHeaderPanel() {
        return new JPanel();
    }

    protected JPanel buildSpacingPanel() {
        // A one-pixel-high panel painted in the border color serves as a horizontal divider line.
        JPanel panel = new JPanel(new MigLayout("h 1!"));
        panel.setBackground(GlobalStyles.defaultBorderColor());
        return panel;
    }

    /**
     * used to create a toolbar which is shown in header, except the top with title
     */
    protected abstract Component buildToolbar();

    /**
     * builds a topToolbar with the title - only in the single panel workspace, otherwise returns null
     */
    protected JPanel buildHeaderToolbar(){
        JPanel topToolbar;
        // headerLabel is set only here, so in other workspace types it stays null and name changes
        // update only the title property.
        if (ApplicationEnvironment.getSettings().getString(WorkspaceUISettings.WORKSPACE_TYPE, "Single panel").equals("Single panel")) {
            topToolbar = new JPanel(new MigLayout("", "0[]8[]", "0[]0"));
            headerLabel = new JLabel(getTitle());
            headerLabel.setFont(GlobalStyles.titleFont());
            // These bounds keep the title between 10% and 85% of the bar width.
            topToolbar.add(headerLabel, "wmin 10%, wmax 85%");
        } else {
            topToolbar = null;
        }
        return topToolbar;
    }

    protected abstract Component buildViewContainer();

    /**
     * Returns the main component, shown below the header component.
     */
    protected Component getViewContainer() {
        return viewContainer;
    }

    protected Component getToolbar() {
        return toolbar;
    }

    @Nullable
    public Action getRunAction() {
        return null;
    }

    @Nullable
    public Action getCancelAction() {
        return null;
    }

    @Override
    protected boolean release() {
        // Removes the listener added in the constructor before the base release runs.
        if (getModelItem() instanceof AbstractWsdlModelItem) {
            ((AbstractWsdlModelItem<?>) getModelItem()).removePropertyChangeListener(this);
        }
        return super.release();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new title is read from getTitle rather than from the event, and the old value is
        // passed as null.
        if (evt.getPropertyName().equals(ModelItem.NAME_PROPERTY)) {
            notifyPropertyChange(DesktopPanel.TITLE_PROPERTY, null, getTitle());
            if (headerLabel != null) {
                headerLabel.setText(getTitle());
            }
        }

        if (evt.getPropertyName().equals(ModelItem.ICON_PROPERTY)) {
            notifyPropertyChange(DesktopPanel.ICON_PROPERTY, null, getIcon());
        }
    }

    protected void onTestModelItemStarted() {
        // The same id goes into the event bus message and to the test monitor;
        // onTestModelItemStopped does the same with the stop message.
        String modelItemId = getModelItem().getId();

        EventBus.getEventBus().post(new TestModelItemStartedMessage(modelItemId));
        ApplicationEnvironment.getTestMonitor().modelItemStarted(modelItemId);
    }

    protected void onTestModelItemStopped() {
        String modelItemId = getModelItem().getId();

        EventBus.getEventBus().post(new TestModelItemStoppedMessage(modelItemId));
        ApplicationEnvironment.getTestMonitor().modelItemStopped(modelItemId);
    }
}
