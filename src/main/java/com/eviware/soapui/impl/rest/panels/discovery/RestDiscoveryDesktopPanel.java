/*
 * Shows REST discovery for one project as a desktop panel with a control bar and a card area that
 * switches between an internal browser view and a proxy view. The discovery controller drives it:
 * method change events pick the card and the help action, and the recording-done event replaces
 * all content with a filter panel. The panel closes itself when its project is removed from or
 * closed in the workspace. onClose releases the controller's state and the browser, empties the
 * content and hides any containing window.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RestDiscoveryDesktopPanel extends DefaultDesktopPanel {
    /**
     * Shared help actions; the one for the current discovery method is set on helpButton.
     */
    private static final ShowOnlineHelpAction browserHelpAction = new ShowOnlineHelpAction(null, "/projects/discover/browser.html");
    private static final ShowOnlineHelpAction proxyHelpAction = new ShowOnlineHelpAction(null, "/projects/discover/proxy.html");
    private final JPanel cardPanel;
    private final CardLayout cardLayout;
    private final RestDiscoveryController discoveryController;
    private final WsdlProjectPro project;
    private WebViewBasedBrowserComponent browserComponent;
    private JButton helpButton;
    private RestDiscoveryFilterPanel filterPanel;

    private RestDiscoveryControlPanel controlPanel;
    /**
     * Optional outer window that onClose hides and then forgets.
     */
    private Component containingWindow = null;

    public RestDiscoveryDesktopPanel(WsdlProjectPro project) {
        // Defaults to discovery through the internal browser.
        this(project, RestDiscoveryMethod.INTERNAL_BROWSER);
    }

    public RestDiscoveryDesktopPanel(WsdlProjectPro project, RestDiscoveryMethod discoveryMethod) {
        super("REST Discovery", "REST Discovery", new JPanel(new BorderLayout()));
        this.project = project;

        // The panel passed to super, which uses BorderLayout, so the control bar and card area can
        // be placed NORTH and CENTER.
        final JPanel component = (JPanel) getComponent();

        discoveryController = new RestDiscoveryController(project);
        discoveryController.addMethodChangeListener(new MyRestDiscoveryMethodChangeListener());
        // Swaps the whole view for the filter panel once recording finishes.
        discoveryController.addDiscoveredRequestListener(new RecordingDoneListener());

        Component controlBar = createControlBar();
        component.add(controlBar, BorderLayout.NORTH);
        // Must follow createControlBar, which assigns controlPanel; any earlier and the field
        // would still be null when registered.
        discoveryController.addMethodChangeListener(controlPanel);

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        // Cards are keyed by enum name so onMethodChange can show one with
        // restDiscoveryMethod.name().
        cardPanel.add(createBrowserPanel(), RestDiscoveryMethod.INTERNAL_BROWSER.name());
        cardPanel.add(createProxyPanel(discoveryController), RestDiscoveryMethod.PROXY.name());

        component.add(cardPanel, BorderLayout.CENTER);

        component.setPreferredSize(new Dimension(1000, 700));

        // Called after the cards, help button and listeners exist, so the change event shows the
        // right card and help; a null method falls back to the internal browser.
        discoveryController.chooseDiscoveryMethod(discoveryMethod == null ? RestDiscoveryMethod.INTERNAL_BROWSER : discoveryMethod);
        project.getWorkspace().addWorkspaceListener(new WorkspaceListenerAdapter() {
            @Override
            public void projectRemoved(Project p) {
                // Compares by identity, so only this panel's own project closes it.
                if (p == project) {
                    closePanel();
                }
            }

            @Override
            public void projectClosed(Project p) {
                if (p == project) {
                    closePanel();
                }
            }
        });
    }

    private void closePanel() {
        // The panel is removed from the desktop first, then onClose(true) runs the same cleanup as
        // a normal close.
        ApplicationEnvironment.getDesktop().closeDesktopPanel(this);
        onClose(true);
    }

    public void setContainingWindow(Component containingWindow) {
        this.containingWindow = containingWindow;
    }

    public Component getContainingWindow() {
        return containingWindow;
    }

    private JPanel createControlBar() {
        JPanel controlBar = new JPanel();
        controlBar.setLayout(new BoxLayout(controlBar, BoxLayout.X_AXIS));
        controlPanel = new RestDiscoveryControlPanel(discoveryController);
        controlBar.add(controlPanel);
        controlBar.add(Box.createHorizontalGlue());
        // Starts with the browser help; onMethodChange swaps it when the method changes.
        helpButton = UISupport.createFormButton(browserHelpAction);
        controlBar.add(helpButton);
        return controlBar;
    }

    private Component createBrowserPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.setBorder(null);
        toolbar.setPreferredSize(new Dimension(22, 22));
        JLabel label = new JLabel("Internal Browser");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        toolbar.addGlue();
        toolbar.add(label);
        toolbar.addGlue();
        panel.add(toolbar, BorderLayout.NORTH);

        // Sets browserComponent, which onClose and recordingDone both close, so this must run in
        // the constructor before either can be called.
        browserComponent = WebViewBasedBrowserComponentFactory.createBrowserComponent(true);
        panel.add(browserComponent.getComponent(), BorderLayout.CENTER);

        return panel;
    }

    private Component createProxyPanel(RestDiscoveryProxyController discoveryController) {
        return new RestDiscoveryProxyPanel(discoveryController);
    }


    @Override
    public boolean onClose(boolean canCancel) {
        // Stops the active discovery method before closing the browser and dropping the recorded
        // requests, then clears the panel's content.
        discoveryController.cleanUpFromLastMethod();
        browserComponent.close(true);
        discoveryController.clearRequests();
        getComponent().removeAll();
        if (filterPanel != null) {
            filterPanel = null;
        }
        if (containingWindow != null) {
            // Hides the window given to setContainingWindow; returning true means closing is never
            // vetoed.
            containingWindow.setVisible(false);
            containingWindow = null;
        }
        return true;
    }

    private class MyRestDiscoveryMethodChangeListener implements RestDiscoveryMethodChangeListener {
        @Override
        public void onMethodChange(RestDiscoveryMethod restDiscoveryMethod) {
            cardLayout.show(cardPanel, restDiscoveryMethod.name());
            // Any method other than these two changes the card but leaves the help action as it
            // was.
            if (restDiscoveryMethod == RestDiscoveryMethod.INTERNAL_BROWSER) {
                helpButton.setAction(browserHelpAction);
            } else if (restDiscoveryMethod == RestDiscoveryMethod.PROXY) {
                helpButton.setAction(proxyHelpAction);
            }
        }
    }

    private class RecordingDoneListener implements DiscoveredRequestListener {
        @Override
        public void requestDiscovered(DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder) {
        }

        @Override
        public void recordingDone(ModelBuilder modelBuilder) {
            JPanel component = (JPanel) getComponent();
            // Removes everything, including the control bar and cards, so after recording only the
            // filter panel built from modelBuilder is shown.
            component.removeAll();
            filterPanel = new RestDiscoveryFilterPanel(discoveryController.createFilterController(modelBuilder), RestDiscoveryDesktopPanel.this);
            component.add(filterPanel);
            // updateUI refreshes the emptied and refilled panel; the browser is closed because it
            // is no longer shown.
            component.updateUI();
            browserComponent.close(true);
        }

    }

}
