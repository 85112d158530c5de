package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectDesktopPanel;
import com.welvitro.ready.history.view.ApisOverview;
import com.welvitro.ready.history.view.ProjectView;

import javax.swing.JTabbedPane;

/**
 * The tab of an open project in the APIs module: the project's overview, then its APIs with their
 * statistics and its tests with the views of their runs, before the tabs of the project panel.
 */
@SuppressWarnings("deprecation")
public class ApisWsdlProjectPanel extends ProWsdlProjectDesktopPanel {
    // Set while the base constructor adds the tabs, so it has no initializer that would clear it.
    private JTabbedPane tabs;
    private final ApisOverview apisOverview;
    private final ProjectView projectView;

    public ApisWsdlProjectPanel(WsdlProjectPro project, SoapUIProViewFactory viewFactory) {
        super(project, viewFactory);
        // The base constructor has already run addTabs, so tabs is set by now. Inserting at 1 and
        // then 2 places the APIs and Test Suites tabs right after the first tab, ahead of the
        // project panel's own tabs.
        apisOverview = viewFactory.createApisOverview(project);
        tabs.insertTab("APIs", null, apisOverview, "The APIs of the project and their statistics", 1);
        projectView = viewFactory.createProjectView(project, viewFactory.createTestSuitesTabPanel(project));
        tabs.insertTab("Test Suites", null, projectView, "The test suites of the project and their runs", 2);
    }

    @Override
    protected void addTabs(JTabbedPane tabs) {
        this.tabs = tabs;
        super.addTabs(tabs);
    }

    @Override
    public boolean onClose(boolean canCancel) {
        if (!super.onClose(canCancel)) {
            return false;
        }
        // The views are released only once the base panel has agreed to close, so a cancelled
        // close leaves both views working.
        apisOverview.release();
        projectView.release();
        return true;
    }
}
