package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.util.ui.LazyInitializationComponent;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The tests of a project: its test suites, then the transaction log, compare and history views
 * of its runs, each built when its tab is first shown.
 */
public class ProjectView extends JPanel {
    private final TestRunViews testRunViews;

    public ProjectView(WsdlProjectPro project, JComponent testSuitesView, SoapUIProViewFactory viewFactory,
                       SchemaVersionChecker schemaVersionChecker) {
        super(new BorderLayout());
        testRunViews = viewFactory.createTestRunViews(project, viewFactory);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Test Suites", testSuitesView);
        addLazyTab(tabs, TestRunViews.TRANSACTION_LOG_VIEW, testRunViews.getTransactionLogView());
        addLazyTab(tabs, TestRunViews.COMPARE_VIEW, testRunViews.getCompareView());
        addLazyTab(tabs, TestRunViews.HISTORY_VIEW, testRunViews.getHistoryView());
        // The Test Suites tab is shown first; a history tab's view is built only when that tab is
        // first selected.
        tabs.addChangeListener(e -> {
            int index = tabs.getSelectedIndex();
            JPanel tab = (JPanel) tabs.getComponentAt(index);
            // The empty check ensures each view is built only once, however often its tab is shown
            // again.
            if (tab.getClientProperty(LazyInitializationComponent.class) != null && tab.getComponentCount() == 0) {
                tab.add(((LazyInitializationComponent) tab.getClientProperty(LazyInitializationComponent.class)).get());
                tab.revalidate();
            }
            // Called on every tab change with the tab title, so the views can tell which of them
            // is showing.
            testRunViews.handleTabSelection(tabs.getTitleAt(index));
        });
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * The view factory is kept as a client property of an empty panel until the tab is first
     * shown.
     */
    private static void addLazyTab(JTabbedPane tabs, String title, LazyInitializationComponent view) {
        JPanel tab = new JPanel(new BorderLayout());
        tab.putClientProperty(LazyInitializationComponent.class, view);
        tabs.addTab(title, tab);
    }

    public void release() {
        testRunViews.release();
    }
}
