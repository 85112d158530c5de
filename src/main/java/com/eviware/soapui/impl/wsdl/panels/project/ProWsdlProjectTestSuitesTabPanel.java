package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.coverage.report.CoverageBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.db.repository.CoverageResultRepository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The test suites of a project, each with its number of test cases: "New TestSuite" adds one,
 * "Run" runs every test case in turn, away from the Swing thread, and records which operations
 * the runs called in the project's coverage; a double click opens a test suite.
 */
public class ProWsdlProjectTestSuitesTabPanel extends JPanel {
    private final WsdlProjectPro project;
    private final CoverageResultRepository coverageResultRepository;
    private final DefaultListModel<WsdlTestSuite> testSuites = new DefaultListModel<>();
    private final JButton runButton = new JButton("Run");

    /**
     * Only the project and the coverage repository are kept; the event bus, history, schema and
     * view factory arguments are not read here.
     */
    public ProWsdlProjectTestSuitesTabPanel(WsdlProjectPro project, ReadyApiEventBus eventBus, TestRunDiffTool testRunDiffTool,
                                            LatestRunsProvider latestRunsProvider, SchemaVersionChecker schemaVersionChecker,
                                            SoapUIProViewFactory viewFactory, CoverageResultRepository coverageResultRepository) {
        super(new BorderLayout());
        this.project = project;
        this.coverageResultRepository = coverageResultRepository;
        JButton newButton = new JButton("New TestSuite");
        newButton.addActionListener(e -> {
            String name = UISupport.prompt("Name of the new TestSuite", "New TestSuite",
                    ModelItemNamer.createName("TestSuite", project.getTestSuiteList()));
            // Cancel (null) or a blank name adds nothing; the name is trimmed, so "  Orders "
            // becomes "Orders".
            if (name != null && !name.trim().isEmpty()) {
                WsdlTestSuite testSuite = project.addNewTestSuite(name.trim());
                // the navigator, told of it, may have shown this tab anew and listed it already
                if (!testSuites.contains(testSuite)) {
                    testSuites.addElement(testSuite);
                }
            }
        });
        runButton.addActionListener(e -> runTestCases());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(newButton);
        buttons.add(runButton);
        add(buttons, BorderLayout.NORTH);

        project.getTestSuiteList().forEach(testSuites::addElement);
        // listed anew each time it is shown: the project may have changed since the tab was built
        addHierarchyListener(e -> {
            // SHOWING_CHANGED fires on both show and hide; only becoming visible refills the list.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
                testSuites.clear();
                project.getTestSuiteList().forEach(testSuites::addElement);
            }
        });
        JList<WsdlTestSuite> list = new JList<>(testSuites);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The model holds only test suites, so the cast holds; a suite shows as e.g.
                // "Orders (3 test cases)".
                WsdlTestSuite testSuite = (WsdlTestSuite) value;
                return super.getListCellRendererComponent(list, testSuite.getName() + " (" + testSuite.getTestCaseCount() + " test cases)",
                        index, isSelected, cellHasFocus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click with nothing selected does nothing.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    UISupport.selectAndShow(list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    private void runTestCases() {
        // Stays disabled until the run thread ends, so this tab starts one run at a time.
        runButton.setEnabled(false);
        // Fetched on the Swing thread before the thread starts; every test case of this run adds
        // to the same builder.
        CoverageBuilder coverage = coverageResultRepository.getCoverage(project);
        Thread thread = new Thread(() -> {
            try {
                // Suites and cases are read from the project as the loop reaches them, and run one
                // after another on this thread.
                for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
                    for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                        testCase.addTestRunListener(coverage);
                        try {
                            testCase.run(new StringToObjectMap(), false);
                        } finally {
                            // Detached even when the run throws, so the coverage builder never
                            // stays attached to a case after its turn.
                            testCase.removeTestRunListener(coverage);
                        }
                    }
                }
            } finally {
                // The button comes back on the Swing thread whatever the outcome, even after an
                // exception.
                UISupport.invokeLater(() -> runButton.setEnabled(true));
            }
        }, "project-test-suites-run");
        // A daemon thread, so an unfinished run does not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }
}
