/*
 * Lays out a Swing panel with a model-item navigator tree, a properties pane, a license notice and
 * a document desktop, all nested in split panes. The layout is built in this order: innerSplit
 * puts the navigator above the properties pane, licenseSplit puts innerSplit above the license
 * panel, and mainSplit puts licenseSplit to the left of the desktop. Selecting a tree node fills
 * the properties pane through the panel builder registry, and selecting a desktop panel selects
 * its model item back in the tree. License state comes from a per-module license manager service.
 * A background timer checks it, and event-bus handlers react to license messages; both route panel
 * changes through the Swing event queue. Divider positions are read from settings under keys made
 * from the settings prefix, and saveNavigatorPosition writes them back.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.StatusBarMessage;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.WorkspaceTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.dnd.NavigatorDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTMethodToRESTResourceDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTRequestToRESTMethodDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTResourceToRESTResourceDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTResourceToRESTServiceDropHandler;
import com.eviware.soapui.ui.HistoryAwareDesktop;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorListener;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.NavigatorStyle;
import com.eviware.soapui.ui.StarterPage;
import com.eviware.soapui.ui.StarterPageDesktopPanel;
import com.eviware.soapui.ui.TabbedSoapUIDesktop;
import com.eviware.soapui.ui.ToggleViewItemMessage;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.DesktopListenerAdapter;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseExpirationStruct;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.ComposeEmailAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.events.ReserveLicenseInstalledMessage;
import com.welvitro.ready.license.module.ModuleLicenseType;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.links.ColoredFlatButton;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.tree.TreeModel;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.codehaus.groovy.runtime.MethodClosure;

/**
 * Instances are created only through the Builder returned by withWorkspace, because the
 * constructor is private.
 */
public class ClassicModulePanel extends JPanel {

    /**
     * Shared settings store, used for the divider keys and for the APIs navigator view flag.
     */
    private static final Settings settings = ApplicationEnvironment.getSettings();
    private static final String propertiesTabPanelName = "PropertiesTabPanel";
    /**
     * Fraction of the height given to the navigator when no inner divider position has been
     * stored; 0.8 of a 500 pixel height puts the divider at 400.
     */
    private static final float innerSplitWeight = 0.8f;
    private static final float mainSplitWeight = 0.2f;
    /**
     * Appended to the upper-cased settings prefix to form a key, so the prefix "api" gives
     * "API_INNER_SPLIT_DIVIDER_LOCATION".
     */
    private static final String innerSplitLocationKeySuffix = "_INNER_SPLIT_DIVIDER_LOCATION";
    private static final String mainSplitLocationKeySuffix = "_MAIN_SPLIT_DIVIDER_LOCATION";
    private final Navigator navigator;
    private SoapUIDesktop desktop;
    private Workspace workspace;
    private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    private Map<ModuleLicenseType, StarterPage> starterPages;
    private final ReadyApiUi readyApiUi;
    private JPanel propertiesPanel;
    private StarterPageDesktopPanel starterPagePanel;
    private final JSplitPane innerSplit;
    private final JSplitPane mainSplit;
    private ToggleSplitPaneComponentAction propertiesToggleAction;
    private ToggleSplitPaneComponentAction navigatorToggleAction;
    private TogglePropertiesTask togglePropertiesTask;
    /**
     * Set on the first paint, so the main divider is reapplied exactly once after the panel is on
     * screen.
     */
    private boolean dividerLocationsApplied;
    private LicensedModule licensedModule;
    private LicenseManagerServiceFactory licenseManagerServiceFactory;
    private JPanel licensePanel;
    private JSplitPane licenseSplit;
    private BasicSplitPaneDivider licenseSplitDivider;
    protected ComposeEmailAction composeEmailAction;
    /**
     * Cached day count that the timer task compares against a fresh reading, so the panel is
     * rebuilt only when the count drops.
     */
    private long daysUntilExpiration;
    private String settingsPrefix;
    /**
     * Stored main divider location, or -1 when none is stored; it is kept in a field so paint can
     * apply it again.
     */
    private int mainSplitDividerLocation;

    /**
     * The order of steps matters. The fields must be set before getStarterPage, which reads
     * starterPages, licensedModule and the factory. innerSplit must exist before
     * initLicenseSection wraps it in licenseSplit, and licenseSplit must exist before mainSplit
     * uses it. initViewItemHandlers needs all three splits and the properties panel.
     */
    private ClassicModulePanel(Workspace workspace, ReadyApiPanelBuilderRegistry readyApiPanelBuilderRegistry,
            Map<ModuleLicenseType, StarterPage> starterPages, NavigatorModelItemFilter navigatorModelItemFilter,
            SoapUIDesktop desktop, DesktopHistory desktopHistory, ReadyApiUi readyApiUi,
            ActionListBuilder actionListBuilder, NavigatorStyle navigatorStyle, LicensedModule licensedModule,
            LicenseManagerServiceFactory licenseManagerServiceFactory, String settingsPrefix) {
        super(new BorderLayout());
        this.workspace = workspace;
        this.licensedModule = licensedModule;
        this.panelBuilderRegistry = readyApiPanelBuilderRegistry;
        this.starterPages = starterPages;
        this.readyApiUi = readyApiUi;
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
        this.settingsPrefix = settingsPrefix;

        // The starter page for the current license type supplies the navigator's title; with no
        // page the title is null.
        StarterPage starterPage = getStarterPage();
        String navigatorTitle = starterPage == null ? null : starterPage.getTitle();
        navigator = new Navigator(workspace, navigatorModelItemFilter, actionListBuilder, navigatorTitle, navigatorStyle);
        navigator.addNavigatorListener(new InternalNavigatorListener());
        if (desktopHistory != null) {
            navigator.setDesktopHistory(desktopHistory);
        }

        // Posted before layout, so the first width reported is usually 0; the resize listener
        // below reports the real widths later.
        EventBus.getEventBus().postAsync(new StatusBarMessage(navigator.getWidth()));
        navigator.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                super.componentResized(e);
                EventBus.getEventBus().postAsync(new StatusBarMessage(e.getComponent().getWidth()));
            }
        });

        // The given desktop is wrapped so that panel changes are recorded in the shared desktop
        // history; every later call goes through the wrapper.
        this.desktop = new HistoryAwareDesktop(desktop, DesktopHistory.instance());
        this.innerSplit = UISupport.createVerticalSplit(navigator, createPropertiesContainer());

        // The stored long is narrowed to int, and the default -1 marks "nothing stored" for
        // setSplitDividerLocation.
        int innerDividerLocation = (int) settings.getLong(settingsPrefix.toUpperCase() + innerSplitLocationKeySuffix, -1);
        setSplitDividerLocation(innerSplit, innerDividerLocation, innerSplitWeight);
        // Extra height gained on resize goes 60 percent to the navigator and 40 percent to the
        // properties pane.
        innerSplit.setResizeWeight(0.6);
        innerSplit.setDividerSize(GlobalStyles.dividerSize());
        ((BasicSplitPaneDivider) innerSplit.getComponent(0)).setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(0xCCCCCC)));

        // Must run after innerSplit is created and before mainSplit, because it builds
        // licenseSplit around innerSplit.
        initLicenseSection();

        // Initialize ComposeEmailAction
        composeEmailAction = new ComposeEmailAction();

        // The left side holds the whole navigator column inside licenseSplit; the right side holds
        // the desktop's component.
        this.mainSplit = UISupport.createHorizontalSplit(licenseSplit, getDesktopComponent());
        mainSplitDividerLocation = (int) settings.getLong(settingsPrefix.toUpperCase() + mainSplitLocationKeySuffix,
                -1);
        // A proportional location only takes effect on a split pane that is already sized, so
        // paint applies the same value again once the panel is realized.
        setSplitDividerLocation(mainSplit, mainSplitDividerLocation, mainSplitWeight);
        // Only 10 percent of any width change goes to the navigator column; the desktop takes the
        // rest.
        mainSplit.setResizeWeight(0.1);
        mainSplit.setDividerSize(GlobalStyles.dividerSize());
        mainSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ((BasicSplitPaneDivider) mainSplit.getComponent(0)).setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(0xCCCCCC)));

        // Registered before desktop.init so the initial panel selection is also mirrored in the
        // tree.
        this.desktop.addDesktopListener(new DesktopPanelSelectionDetector());
        final JTree mainTree = navigator.getMainTree();
        // Lets a click on the root row of an empty tree open the starter page.
        mainTree.addMouseListener(new StartPageDisplayer(mainTree));

        final DragSource dragSource = DragSource.getDefaultDragSource();
        SoapUIDragAndDropHandler dndHandler = new SoapUIDragAndDropHandler(new NavigatorDragAndDropable(navigator),
                6);

        // These REST drop handlers are registered through a static method, so they are added to
        // the shared handler list rather than to dndHandler.
        SoapUIDragAndDropHandler.addDropHandler(new RESTRequestToRESTMethodDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTMethodToRESTResourceDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTResourceToRESTResourceDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTResourceToRESTServiceDropHandler());

        // Drags that start in the main tree are routed to dndHandler, and both copy and move
        // gestures are accepted.
        dragSource.createDefaultDragGestureRecognizer(mainTree, DnDConstants.ACTION_COPY_OR_MOVE, dndHandler);

        this.desktop.init();

        add(mainSplit, BorderLayout.CENTER);

        // Runs after the tree is built from the workspace, so the root's children are present.
        expandLeafRows(navigator);

        // Registers this panel on the event bus; until this runs, none of the @Handler methods
        // receive messages.
        initViewItemHandlers();

        // Selecting the workspace fires nodeSelected, which fills the properties pane and opens
        // the starter page.
        navigator.selectWorkspace(workspace);
    }

    /**
     * A stored value is used as a pixel position; -1 falls back to a fraction of the current size,
     * so 0.2 of a 1000 pixel width gives 200.
     */
    private void setSplitDividerLocation(JSplitPane splitPane, int persistedDividerLocation, float initialWeight) {
        if (persistedDividerLocation != -1) {
            splitPane.setDividerLocation(persistedDividerLocation);
        } else {
            splitPane.setDividerLocation(initialWeight);
        }
    }

    /**
     * Builds licenseSplit and decides whether the license notice starts visible. Resize weight 1
     * gives all extra height to the navigator side, and a 1 pixel divider keeps the split almost
     * invisible. Only when a licensed module is set does it also start the periodic license check.
     */
    private void initLicenseSection() {

        licensePanel = new JPanel(new MigLayout("", "0[grow, center]0", "0[grow, center]0"));
        licenseSplit = UISupport.createVerticalSplit(innerSplit, licensePanel);
        licenseSplit.setDividerLocation(0.8f);
        licenseSplit.setResizeWeight(1);
        licenseSplit.setDividerSize(1);
        // A zero minimum size lets the navigator toggle and mainSplit collapse this column
        // completely.
        licenseSplit.setMinimumSize(new Dimension(0, 0));

        licenseSplitDivider = (BasicSplitPaneDivider) licenseSplit.getComponent(0);
        licenseSplitDivider.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(0xCCCCCC)));

        // Leaves the cached count at 0 when no license info is available.
        if (hasLicenseInfo()) {
            daysUntilExpiration = LicenseUtil.getDaysUntilExpiration(getLicenseInfo());
        }

        // With no licensed module there is no license service to ask, so the notice stays hidden
        // and no timer is started.
        if (licensedModule != null) {
            LicenseManagerService licenseManagerService = getLicenseManagerService();
            populateLicensePanel(licenseManagerService);
            setLicensePanelVisible(hasLicenseProblem(licenseManagerService));
            TimerTask checkLicenseTask = new TimerTask() {
                @Override
                public void run() {
                    // Refreshes only when the count has dropped: a cached 10 and a fresh 9 store 9
                    // and rebuild the panel, while an equal count does nothing. A larger count,
                    // such as after renewal, is picked up by handleLicenseUpdatedMessage, which
                    // resets the cache.
                    if (hasLicenseInfo() && daysUntilExpiration > LicenseUtil.getDaysUntilExpiration(getLicenseInfo())) {
                        daysUntilExpiration = LicenseUtil.getDaysUntilExpiration(getLicenseInfo());
                        // The task runs on the timer's own thread, so the panel work is deferred
                        // to the Swing event queue.
                        updateLicensePanelLater();
                    }
                }
            };
            Timer checkLicenseTimer = new Timer();
            //task runs immediately and then once per 5 minutes
            checkLicenseTimer.schedule(checkLicenseTask, 0, 300000);
        } else {
            setLicensePanelVisible(false);
        }
    }

    /**
     * May return null when the service has no license info; hasLicenseInfo checks this before
     * callers use the result.
     */
    private LicenseInfo getLicenseInfo() {
        return getLicenseManagerService().getLicenseInfo();
    }

    /**
     * An installed reserve license always suppresses the notice. Otherwise the notice is needed
     * when a trial exists, a trial or pro license expired recently, or a pro license is about to
     * expire.
     */
    private boolean hasLicenseProblem(LicenseManagerService licenseManagerService) {
        if (licenseManagerService.reserveLicenseExists()) {
            return false;
        } else if (LicenseUtil.trialLicenseExists(licenseManagerService) || licenseManagerService.hasTrialExpiredRecently() || licenseManagerService.hasProExpiredRecently() || LicenseUtil.proLicenseExpires(licenseManagerService)) {
            return true;
        }

        return false;
    }

    /**
     * Clears and rebuilds the notice contents. It hides the notice and returns early when there is
     * no license info and nothing expired recently. When license info is null but an expiry is
     * recent, the "has expired" branch is taken, so the day count is never read from null info.
     */
    private void populateLicensePanel(LicenseManagerService licenseManagerService) {
        licensePanel.removeAll();
        JPanel infoPanel = new JPanel(new MigLayout("", "5[grow, center]5", "10[grow, center]10"));
        LicenseInfo licenseInfo = licenseManagerService.getLicenseInfo();
        if (licenseInfo == null && !licenseManagerService.hasTrialExpiredRecently() && !licenseManagerService.hasProExpiredRecently()) {
            setLicensePanelVisible(false);
            return;
        }

        StringBuilder labelBuilder = new StringBuilder();
        // The nobr tag keeps the whole message on one line in the label.
        labelBuilder.append("<html><nobr>").append(LicenseUtil.getLabelAppender(licenseManagerService));
        if (!licenseManagerService.hasTrialExpiredRecently() && !licenseManagerService.hasProExpiredRecently()) {
            // Singular and plural follow the count: 1 gives "1 day", and 3 gives "3 days".
            labelBuilder
                    .append(" will expire in ")
                    .append("<font color='rgb(255,102,0)'>")
                    .append(LicenseUtil.getDaysUntilExpiration(licenseInfo))
                    .append(LicenseUtil.getDaysUntilExpiration(licenseInfo) == 1 ? " day" : " days").append("</font>");
        } else {
            labelBuilder.append(" license has expired");
        }
        labelBuilder.append("</nobr></html>");

        infoPanel.add(new JLabel(labelBuilder.toString()), "span 2, wrap");
        // Both buttons call back through MethodClosure, which looks up the target methods by name
        // on this panel.
        ColoredFlatButton button = new ColoredFlatButton(LicenseUtil.getButtonLabel(licenseManagerService), openWebPageCallback(), GlobalStyles.buttonBackgroundColor());
        ColoredFlatButton emailButton = new ColoredFlatButton("EMAIL THIS", openEmailCallback(), GlobalStyles.buttonBackgroundColor());
        infoPanel.add(button, "alignx right");
        infoPanel.add(emailButton, "alignx left");

        licensePanel.add(infoPanel);
    }

    /**
     * The divider is toggled together with the panel, so no stray 1 pixel line remains when the
     * notice is hidden.
     */
    private void setLicensePanelVisible(boolean isVisible) {
        licensePanel.setVisible(isVisible);
        licenseSplitDivider.setVisible(isVisible);
    }

    /**
     * Ignores messages for other modules. It recomputes the cached day count so the timer compares
     * against the new value, then rebuilds the notice and reloads the starter page for the
     * possibly changed license type.
     */
    @Handler
    public void handleLicenseUpdatedMessage(LicenseUpdatedMessage licenseUpdatedMessage) {
        if (isForeignModuleMessage(licenseUpdatedMessage)) {
            return;
        }
        if (hasLicenseInfo()) {
            daysUntilExpiration = LicenseUtil.getDaysUntilExpiration(getLicenseInfo());
        }
        updateLicensePanelLater();
        refreshStarterPage();
    }

    private boolean hasLicenseInfo() {
        return (licensedModule != null && getLicenseManagerService().getLicenseInfo() != null);
    }

    /**
     * Rebuilds the notice, which updateLicensePanelLater hides whenever a reserve license exists.
     */
    @Handler
    @SwingInvoke
    public void handleReserveLicenseInstalled(ReserveLicenseInstalledMessage message) {
        updateLicensePanelLater();
    }

    /**
     * Detaches the notice and reloads the starter page when this module's license is lost.
     */
    @Handler
    public void handleLicenseLostMessage(LicenseLostMessage licenseLostMessage) {
        if (isForeignModuleMessage(licenseLostMessage)) {
            return;
        }

        hideLicensePanel();
        refreshStarterPage();
    }

    /**
     * Does nothing when there is no starter page map or no page for the current license type.
     * Otherwise it retitles the open starter panel and navigates it to the page URL, with the
     * backup URL as a fallback.
     */
    private void refreshStarterPage() {
        if (starterPages == null) {
            return;
        }
        StarterPage starterPage = getStarterPage();
        if (starterPage == null) {
            return;
        }
        starterPagePanel.setTitle(starterPage.getTitle());
        starterPagePanel.navigate(starterPage.getUrl().toString(), starterPage.getBackupUrl(), true);
    }

    /**
     * A message counts as foreign when this panel has no licensed module or when its service does
     * not support the module named in the message.
     */
    private boolean isForeignModuleMessage(LicenseMessage message) {
        return !(licensedModule != null && getLicenseManagerService().supports(LicensedModule.valueOf(message.getLicensedModuleName())));
    }

    /**
     * Queued on the Swing event queue because the license handlers may run on other threads; the
     * null checks cover calls that arrive before the license section is built.
     */
    private void hideLicensePanel() {
        UISupport.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (licenseSplit == null || licensePanel == null) {
                    return;
                }
                licenseSplit.remove(licensePanel);
                setLicensePanelVisible(false);
                revalidate();
            }
        });
    }

    /**
     * On the Swing event queue, this detaches the notice, rebuilds it, and puts it back as
     * licenseSplit's lower component only if hasLicenseProblem still holds. As a result, a notice
     * removed by hideLicensePanel can return on a later update.
     */
    private void updateLicensePanelLater() {
        UISupport.invokeLater(new Runnable() {
            @Override
            public void run() {

                LicenseManagerService licenseManagerService = getLicenseManagerService();

                if (licenseSplit != null && licensePanel != null) {
                    licenseSplit.remove(licensePanel);
                    setLicensePanelVisible(false);
                }

                populateLicensePanel(licenseManagerService);
                if (hasLicenseProblem(licenseManagerService)) {
                    licenseSplit.setRightComponent(licensePanel);
                    setLicensePanelVisible(true);
                }

                revalidate();
            }
        });
    }

    /**
     * Looked up from the factory on every call, for the module this panel was built with.
     */
    private LicenseManagerService getLicenseManagerService() {
        return licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule);
    }

    /**
     * Called by name through the MethodClosure from openWebPageCallback, so renaming it breaks the
     * store button. It chooses a renewal link when pro has expired or is expiring, and adds the
     * license id as a URL-encoded query parameter when license info exists.
     */
    protected void openUrlClosure() {
        LicenseManagerService licenseManagerService = getLicenseManagerService();
        boolean isRenewal = licenseManagerService.hasProExpiredRecently() || LicenseUtil.proLicenseExpires(licenseManagerService);
        String url = LicenseUtil.getStoreLinkForModules(!isRenewal, licensedModule)
                + (licenseManagerService.getLicenseInfo() == null
                ? ""
                : "&currentLicenseNumber=" + HttpUtils.urlEncodeWithUtf8(licenseManagerService.getLicenseInfo().getLicenseId()));
        SoapUITools.openURL(url);
        Analytics.trackAction(ReadyApiActions.SHOW_STORE, "Source", "ModulePanel", "URL", url);
    }

    public MethodClosure openWebPageCallback() {
        return new MethodClosure(this, "openUrlClosure");
    }

    /**
     * Called by name through openEmailCallback. It builds a one-entry list for this module, using
     * -1 days and an empty license number when there is no license info; the local
     * daysUntilExpiration shadows the cached field.
     */
    protected void openEmailClosure() {
        LicenseManagerService licenseManagerService = getLicenseManagerService();
        List<LicenseExpirationStruct> licenseExpirationData = new LinkedList<>();

        long daysUntilExpiration = licenseManagerService.getLicenseInfo() == null ? -1 : LicenseUtil.getDaysUntilExpiration(licenseManagerService.getLicenseInfo());
        boolean isExpired = licenseManagerService.hasProExpiredRecently() || LicenseUtil.proLicenseExpires(licenseManagerService);
        String licenseNumber = licenseManagerService.getLicenseInfo() == null ? "" : licenseManagerService.getLicenseInfo().getLicenseId();
        licenseExpirationData.add(
                new LicenseExpirationStruct(
                        licenseManagerService.getLicensedModule(),
                        daysUntilExpiration,
                        isExpired,
                        licenseNumber
                )
        );

        composeEmailAction.perform(null, licenseExpirationData);
        Analytics.trackAction(ReadyApiActions.OPEN_EMAIL_CLIENT, "Source", "ModulePanel");
    }

    public MethodClosure openEmailCallback() {
        return new MethodClosure(this, "openEmailClosure");
    }

    /**
     * Applies the main divider location once, on the first paint, when the split pane has a real
     * size and a proportional fallback can take effect.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);

        if (!dividerLocationsApplied) {
            dividerLocationsApplied = true;
            setSplitDividerLocation(mainSplit, mainSplitDividerLocation, mainSplitWeight);
        }
    }

    /**
     * Wraps the new desktop in a history-aware desktop like the constructor does, then registers
     * the selection listener on the passed desktop and initializes it.
     */
    public void setDesktop(SoapUIDesktop desktop) {
        this.desktop = new HistoryAwareDesktop(desktop, DesktopHistory.instance());
        desktop.addDesktopListener(new DesktopPanelSelectionDetector());
        desktop.init();
    }

    public void setDesktopHistory(DesktopHistory desktopHistory) {
        navigator.setDesktopHistory(desktopHistory);
    }

    /**
     * Expands each top-level node that has no children. The row index is taken as the child index
     * plus one, which assumes the root occupies row 0; for example, a childless second child (j =
     * 1) expands row 2.
     */
    private void expandLeafRows(Navigator navigator) {
        JTree tree = navigator.getMainTree();
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        for (int j = 0; j < model.getChildCount(root); j++) {
            int i = 0;
            Object o = model.getChild(root, j);
            if (model.getChildCount(o) == i) {
                tree.expandRow(j + 1);
            }
        }
    }

    /**
     * Uses the BASE entry when there is no licensed module, and otherwise the entry for the
     * service's license type; it returns null when there is no map or no matching entry.
     */
    private StarterPage getStarterPage() {
        if (starterPages == null) {
            return null;
        }
        if (licensedModule == null) {
            return starterPages.get(ModuleLicenseType.BASE);
        } else {
            return starterPages.get(LicenseUtil.getModuleLicenseType(getLicenseManagerService()));
        }
    }

    /**
     * Reuses the open starter panel and builds a new one only when none exists or the last one was
     * closed; it returns null when no starter pages were configured.
     */
    public DesktopPanel showStarterPage() {
        if (starterPages == null) {
            return null;
        }
        if (starterPagePanel == null || starterPagePanel.isClosed()) {
            starterPagePanel = new StarterPageDesktopPanel(getStarterPage());
        }
        return desktop.showDesktopPanel(starterPagePanel);
    }

    private JComponent createPropertiesContainer() {
        // A fixed preferred size of 100 by 300 gives the split pane a stable starting height,
        // whatever content is swapped in.
        propertiesPanel = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(100, 300);
            }
        };
        propertiesPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 2));
        return propertiesPanel;
    }

    private JComponent getDesktopComponent() {
        return desktop.getDesktopComponent();
    }

    /**
     * Skips the revalidate and repaint when asked to clear a pane that is already empty; any other
     * call replaces the whole content.
     */
    private void setPropertiesContent(Component c) {
        if (propertiesPanel.getComponentCount() == 0 && c == null) {
            return;
        }

        propertiesPanel.removeAll();
        if (c != null) {
            propertiesPanel.add(c, BorderLayout.CENTER);
        }
        propertiesPanel.revalidate();
        propertiesPanel.repaint();
    }

    /**
     * Reports licenseSplit's visibility, because the navigator toggle action shows and hides that
     * whole column.
     */
    public boolean isNavigatorVisible() {
        return licenseSplit.isVisible();
    }

    public boolean isPropertiesVisible() {
        return propertiesPanel.isVisible();
    }

    /**
     * Empty hook that subclasses can override to restyle the tabs built in nodeSelected.
     */
    protected void removeTabbedPaneContentBorder(JTabbedPane tabs) {
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public SoapUIDesktop getDesktop() {
        return desktop;
    }

    public StarterPageDesktopPanel getStarterPagePanel() {
        return starterPagePanel;
    }

    public static Builder withWorkspace(Workspace workspace) {
        return new Builder(workspace);
    }

    /**
     * Called once from the constructor. It creates the navigator and properties toggle actions and
     * hides each one at once when the UI reports that view as not visible. Its last step registers
     * this panel, which switches on the license and view-item handlers.
     */
    public void initViewItemHandlers() {
        navigatorToggleAction = new ToggleSplitPaneComponentAction("Navigator",
                licenseSplit, mainSplit, mainSplitWeight);
        EventBus.getEventBus().register(navigatorToggleAction);
        if (!readyApiUi.isViewComponentVisible("Navigator")) {
            navigatorToggleAction.toggle();
        }

        propertiesToggleAction = new ToggleSplitPaneComponentAction("Properties",
                propertiesPanel, innerSplit, innerSplitWeight);
        EventBus.getEventBus().register(propertiesToggleAction);
        if (!readyApiUi.isViewComponentVisible("Properties")) {
            propertiesToggleAction.toggle();
        }

        togglePropertiesTask = new TogglePropertiesTask(navigator, workspace);
        EventBus.getEventBus().register(togglePropertiesTask);
        // Test properties stay hidden without access, whatever the UI's view setting is.
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            navigator.setTestPropertiesVisible(false);
        } else {
            navigator.setTestPropertiesVisible(readyApiUi.isViewComponentVisible("Test Properties"));
        }
        // Hidden by default when the setting is absent.
        navigator.setApisNavigatorVisible(settings.getBoolean(UISettings.APIS_NAVIGATOR_VIEW_MENU_ITEM, false));
        EventBus.getEventBus().register(this);
    }

    public JPanel getPropertiesPanel() {
        return propertiesPanel;
    }

    /**
     * "Inspector" flips the inspectors' visibility regardless of the message's selected flag,
     * while "API Navigator" follows the flag; other names are ignored here.
     */
    @Handler
    public void handleToggleViewItemMessage(ToggleViewItemMessage message) {
        if (message.getName().equals("Inspector")) {
            if (desktop.areInspectorsVisible()) {
                desktop.hideInspectors();
            } else {
                desktop.showInspectors();
            }
        } else if (message.getName().equals("API Navigator")) {
            navigator.setApisNavigatorVisible(message.isSelected());
        }
    }

    /**
     * Opens the starter page when the user clicks the root row of an empty tree, so an empty
     * workspace still has a way back to it.
     */
    private class StartPageDisplayer extends MouseAdapter {

        private final JTree tree;

        public StartPageDisplayer(JTree tree) {
            this.tree = tree;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (tree.getRowForLocation(e.getX(), e.getY()) == 0) {
                if (isTreeEmpty()) {
                    showStarterPage();
                }
            }
        }

        /**
         * Empty means the root has no children.
         */
        private boolean isTreeEmpty() {
            if (tree.getModel().getChildCount(tree.getModel().getRoot()) == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Holds at most one property table and releases the previous one before building the next, so
     * listeners from the old selection are detached.
     */
    public class InternalNavigatorListener implements NavigatorListener {

        private PropertyHolderTable propertyHolderTable = null;

        public void nodeSelected(SoapUITreeNode treeNode) {
            if (treeNode == null) {
                setPropertiesContent((Component) null);
            } else {
                ModelItem modelItem = treeNode.getModelItem();

                if (propertyHolderTable != null) {
                    propertyHolderTable.release();
                    propertyHolderTable = null;
                }

                // A project gets a property table only when it is open; other property holders
                // always get one.
                if (modelItem instanceof TestPropertyHolder
                        && (!(modelItem instanceof WsdlProject) || ((WsdlProject) modelItem).isOpen())) {
                    propertyHolderTable = new PropertyHolderTable((TestPropertyHolder) modelItem);

                    if (modelItem instanceof WsdlProject) {
                        WsdlProject project = (WsdlProject) modelItem;
                        // Refreshes the table whenever an environment property value changes,
                        // because property values shown for a project can depend on its
                        // environment.
                        EnvironmentListener l = new EnvironmentListener() {
                            public void propertyValueChanged(Property property) {
                                propertyHolderTable.getPropertiesModel().fireTableDataChanged();
                            }
                        };

                        project.addEnvironmentListener(l);
                        propertyHolderTable.setEnvironmentListener(l);
                        project.addProjectListener(propertyHolderTable.getProjectListener());
                    }
                }

                // The pane is filled only when a builder with an overview panel exists. With a
                // property table, the overview and the properties are shown as two tabs; without
                // one, the overview is shown alone. A property table with no overview builder is
                // never displayed.
                PanelBuilder<ModelItem> builder = panelBuilderRegistry.getPanelBuilder(modelItem);
                if (builder != null && builder.hasOverviewPanel()) {
                    Component overviewPanel = builder.buildOverviewPanel(modelItem);

                    if (propertyHolderTable != null) {
                        JTabbedPane tabs = new JTabbedPane();
                        removeTabbedPaneContentBorder(tabs);
                        tabs.setName(propertiesTabPanelName);

                        if (overviewPanel instanceof JPropertiesTable) {
                            JPropertiesTable propertiesTable = (JPropertiesTable) overviewPanel;
                            tabs.addTab(propertiesTable.getTitle(), overviewPanel);
                            // The table's title moves onto its tab and is cleared on the table, so
                            // it is not shown twice.
                            propertiesTable.setTitle(null);
                        } else {
                            tabs.addTab("Overview", overviewPanel);
                        }

                        if (modelItem instanceof TestPropertyHolder) {
                            tabs.addTab(((TestPropertyHolder) modelItem).getPropertiesLabel(), propertyHolderTable);
                        }

                        overviewPanel = UISupport.createTabPanel(tabs, false);
                    }

                    setPropertiesContent(overviewPanel);
                } else {
                    setPropertiesContent((Component) null);
                }

                // Selecting the workspace node also opens or focuses the starter page.
                if (treeNode instanceof WorkspaceTreeNode) {
                    showStarterPage();
                }
            }
        }
    }

    /**
     * Collects optional collaborators. Only the workspace is required up front, and navigatorStyle
     * defaults to PROJECTS_ONLY.
     */
    public static class Builder {
        private final Workspace workspace;
        private SoapUIDesktop desktop;
        private Map<ModuleLicenseType, StarterPage> starterPages;
        private NavigatorModelItemFilter modelItemFilter;
        private ReadyApiPanelBuilderRegistry panelBuilderRegistry;
        private DesktopHistory desktopHistory;
        private ReadyApiUi readyApiUi;
        private ActionListBuilder actionListBuilder;
        private NavigatorStyle navigatorStyle = NavigatorStyle.PROJECTS_ONLY;
        private LicensedModule licensedModule;
        private LicenseManagerServiceFactory licenseManagerServiceFactory;

        public Builder(Workspace workspace) {
            this.workspace = workspace;
        }

        public Builder withDesktop(SoapUIDesktop desktop) {
            this.desktop = desktop;
            return this;
        }

        public Builder withStarterPages(Map<ModuleLicenseType, StarterPage> starterPages) {
            this.starterPages = starterPages;
            return this;
        }

        public Builder withReadyApiUi(ReadyApiUi readyApiUi) {
            this.readyApiUi = readyApiUi;
            return this;
        }

        public Builder withLicensedModule(LicensedModule licensedModule) {
            this.licensedModule = licensedModule;
            return this;
        }

        public Builder withLicenseManagerServiceFactory(LicenseManagerServiceFactory licenseManagerServiceFactory) {
            this.licenseManagerServiceFactory = licenseManagerServiceFactory;
            return this;
        }

        public Builder withModelItemFilter(NavigatorModelItemFilter navigatorModelItemFilter) {
            modelItemFilter = navigatorModelItemFilter;
            return this;
        }

        public Builder withPanelBuilderRegistry(
                ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
            this.panelBuilderRegistry = panelBuilderRegistry;
            return this;
        }

        public Builder withActionListBuilder(ActionListBuilder actionListBuilder) {
            this.actionListBuilder = actionListBuilder;
            return this;
        }

        /**
         * Supplies a tabbed desktop and a default action list builder when none were set; all
         * other values are passed as given, including null. settingsPrefix must be non-null,
         * because it is upper-cased to form the settings keys.
         */
        public ClassicModulePanel build(String settingsPrefix) {
            if (desktop == null) {
                desktop = new TabbedSoapUIDesktop(workspace, panelBuilderRegistry);
            }
            if (actionListBuilder == null) {
                actionListBuilder = new SoapUIActionListBuilder();
            }
            return new ClassicModulePanel(workspace, panelBuilderRegistry, starterPages,
                    modelItemFilter, desktop, desktopHistory, readyApiUi, actionListBuilder, navigatorStyle,
                    licensedModule, licenseManagerServiceFactory, settingsPrefix);
        }

        public Builder withDesktopHistory(DesktopHistory desktopHistory) {
            this.desktopHistory = desktopHistory;
            return this;
        }

        public Builder withNavigatorStyle(NavigatorStyle navigatorStyle) {
            this.navigatorStyle = navigatorStyle;
            return this;
        }
    }

    /**
     * Completes two-way syncing: a selected desktop panel selects its model item in the tree, and
     * a starter panel, which has no model item, selects the workspace.
     */
    private final class DesktopPanelSelectionDetector extends DesktopListenerAdapter {
        public void desktopPanelSelected(DesktopPanel desktopPanel) {
            if (desktopPanel == null) {
                return;
            }

            ModelItem modelItem = desktopPanel.getModelItem();
            if (modelItem != null) {
                UISupport.forceSelect(modelItem);
            } else if (desktopPanel instanceof StarterPageDesktopPanel) {
                UISupport.forceSelect(workspace);
            }
        }
    }

    /**
     * The inner position is saved only while the properties pane is shown, so a collapsed position
     * is never stored; the main position is always saved.
     */
    public void saveNavigatorPosition() {
        if (innerSplit.getRightComponent().isVisible()) {
            settings.setLong(settingsPrefix.toUpperCase() + innerSplitLocationKeySuffix, innerSplit.getDividerLocation());
        }
        settings.setLong(settingsPrefix.toUpperCase() + mainSplitLocationKeySuffix, mainSplit.getDividerLocation());
    }
}
