package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.MetricsPanel;
import com.eviware.soapui.support.components.MetricsPanel.Metric;
import com.eviware.soapui.support.components.MetricsPanel.MetricType;
import com.eviware.soapui.support.components.MetricsPanel.MetricsSection;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The editor of a project: its overview, a summary of what it holds above the inspectors of its
 * load and save scripts. Subclasses add tabs and inspectors.
 */
public class WsdlProjectDesktopPanel<T extends WsdlProject> extends ModelItemDesktopPanel<T> {
    private JInspectorPanel inspectorPanel;

    /**
     * addTabs is called from this constructor, so a subclass override runs before that subclass's
     * own field initialisers.
     */
    public WsdlProjectDesktopPanel(T modelItem) {
        super(modelItem);
        setLayout(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        addTabs(tabs);
        add(UISupport.createTabPanel(tabs, true), BorderLayout.CENTER);
    }

    /**
     * Subclasses adding tabs call this first to keep the Overview tab.
     */
    protected void addTabs(JTabbedPane tabs) {
        tabs.addTab("Overview", null, buildOverviewTab(), "Project Overview");
    }

    private JComponent buildOverviewTab() {
        // Assigned while the constructor runs; if an override of addTabs skips this, it stays
        // null, which release allows for.
        inspectorPanel = new JInspectorPanel(new JScrollPane(buildProjectSummary()));
        // Overridable, and likewise called during construction.
        addOverviewInspectors(inspectorPanel);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buildOverviewToolbar(), BorderLayout.NORTH);
        panel.add(inspectorPanel, BorderLayout.CENTER);
        return panel;
    }

    private MetricsPanel buildProjectSummary() {
        MetricsPanel metricsPanel = new MetricsPanel();
        MetricsSection section = metricsPanel.addSection("Project Summary");
        Metric path = section.addMetric("File Path", MetricType.STRING);
        Metric apis = section.addMetric("APIs", MetricType.STRING);
        Metric testSuites = section.addMetric("TestSuites", MetricType.STRING);
        Metric testCases = section.addMetric("TestCases", MetricType.STRING);
        Metric virts = section.addMetric("Virts", MetricType.STRING);
        // Test cases are summed over suites, so suites with 2 and 3 cases give "5".
        Runnable update = () -> {
            T project = getModelItem();
            int testCaseCount = 0;
            for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
                testCaseCount += testSuite.getTestCaseCount();
            }
            // A project that has no path yet shows an empty field.
            path.set(project.getPath() == null ? "" : project.getPath());
            apis.set(String.valueOf(project.getInterfaceList().size()));
            testSuites.set(String.valueOf(project.getTestSuiteCount()));
            testCases.set(String.valueOf(testCaseCount));
            // Virts counts SOAP and REST mock services together, so 2 and 1 give "3".
            virts.set(String.valueOf(project.getMockServiceCount() + project.getRestMockServiceList().size()));
        };
        // Filled once so the first display has values.
        update.run();
        // counted anew each time it is shown: the project may have changed since the tab was built
        metricsPanel.addHierarchyListener(e -> {
            // Only becoming visible recounts; hiding does not.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && metricsPanel.isShowing()) {
                update.run();
            }
        });
        section.finish();
        return metricsPanel;
    }

    protected void addOverviewInspectors(JInspectorPanel inspectorPanel) {
        inspectorPanel.addInspector(new GroovyEditorInspector(buildLoadScriptPanel(), "Load Script",
                "Script to run after loading the project"));
        inspectorPanel.addInspector(new GroovyEditorInspector(buildSaveScriptPanel(), "Save Script",
                "Script to run before saving the project"));
    }

    protected GroovyEditorComponent buildLoadScriptPanel() {
        // true selects the after-load script; false in the save panel selects the before-save
        // script.
        return new GroovyEditorComponent(new ProjectScriptGroovyEditorModel("Load", true), "/soapui/scripts.html#load");
    }

    protected GroovyEditorComponent buildSaveScriptPanel() {
        return new GroovyEditorComponent(new ProjectScriptGroovyEditorModel("Save", false), "/soapui/scripts.html#save");
    }

    protected JXToolBar buildOverviewToolbar() {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/projects/about.html")));
        return toolbar;
    }

    @Override
    protected boolean release() {
        // Null when the Overview tab was never built.
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        // Inspectors are released before the base panel.
        return super.release();
    }

    /**
     * The load or the save script of the project.
     */
    private class ProjectScriptGroovyEditorModel extends AbstractGroovyEditorModel {
        private final boolean loadScript;

        ProjectScriptGroovyEditorModel(String name, boolean loadScript) {
            // Reads the outer panel's model item, which is set because the outer super() has run
            // before addTabs.
            super(WsdlProjectDesktopPanel.this.getModelItem(), name);
            this.loadScript = loadScript;
            // Gives the editor the types of the log and project names the scripts use.
            setKeywordType("log", "org.apache.log4j.Logger");
            setKeywordType("project", "com.eviware.soapui.impl.wsdl.WsdlProject");
        }

        public String getScript() {
            T project = WsdlProjectDesktopPanel.this.getModelItem();
            return loadScript ? project.getAfterLoadScript() : project.getBeforeSaveScript();
        }

        public void setScript(String script) {
            if (loadScript) {
                WsdlProjectDesktopPanel.this.getModelItem().setAfterLoadScript(script);
            } else {
                WsdlProjectDesktopPanel.this.getModelItem().setBeforeSaveScript(script);
            }
        }

        public Action getRunAction() {
            // No run action is offered, so the scripts are edited here but not run from this
            // editor.
            return null;
        }
    }
}
