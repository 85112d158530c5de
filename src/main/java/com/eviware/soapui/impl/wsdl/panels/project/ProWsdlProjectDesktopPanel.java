/*
 * Extends the project desktop panel with Requirements, JDBC Connections, Reporting, Events and
 * Environments tabs, a report-script inspector and a report toolbar. Each added tab is built only
 * when a valid license is present; otherwise its place holds a button that runs the
 * enter-missing-license action. The "Disable Reporting" setting drops the Reporting tab and the
 * report-script inspector and swaps the report toolbar for a disabled-report one. Panels that do
 * get built are kept in fields so onClose can release them, but only after the base close has
 * agreed to close.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateDisabledReportAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.GroovyEditorInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.Inject;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

@Deprecated
public class ProWsdlProjectDesktopPanel extends WsdlProjectDesktopPanel<WsdlProjectPro> {
	/**
	 * Each of these stays null unless its part was actually built, which is why onClose checks
	 * every one before releasing.
	 */
	private RequirementsPanel requirementsPanel;
	private JdbcConnectionPanel jdbcConnectionPanel;
	private JInspectorPanel inspectorPanel;
	private WsdlProjectReport projectReport;
    private GroovyEditorComponent reportScriptEditor;
    private ProProjectReportingPanel reportingPanel;
	private EventHandlersPanel eventHandlersPanel;
	private EnvironmentsPanel environmentsPanel;
	private JTabbedPane tabbedPane;
	private SoapUIProViewFactory viewFactory;

	/**
	 * Guice supplies both the project and the view factory.
	 */
	@Inject
	public ProWsdlProjectDesktopPanel( WsdlProjectPro modelItem, SoapUIProViewFactory viewFactory ) {
		super(modelItem);
		this.viewFactory = viewFactory;
	}

	protected void addTabs(JTabbedPane tabs)
	{
		this.tabbedPane = tabs;

		// Base tabs are added first, so the tabs below always follow them in the tabbed pane.
		super.addTabs(tabs);

		 tabs.addTab( "Requirements", null, buildRequirementsTab(), "Manage Requirements and their assocations with TestCases" );
		 tabs.addTab( "JDBC Connections", null, buildJdbcConnectionsTab(), "Manage JDBC Connections" );
        // With "Disable Reporting" on, the Reporting tab is not built at all, so reportingPanel
        // stays null.
        if( !ApplicationEnvironment.getSettings().getBoolean( "Disable Reporting" ) ){
		    tabs.addTab( "Reporting", null, buildReportingTab(), "Manage Report Templates" );
        }
		tabs.addTab( "Events", null, buildEventHandlersTab(), "Manage Event Handlers" );
		tabs.addTab( "Environments", null, buildEnvironmentsTab(), "Environments" );

	}

	/**
	 * With a valid license, the panel is created and remembered for release. Without one, a
	 * license button takes its place and the field stays null.
	 */
	private Component buildEnvironmentsTab() {
		if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() ) {
			environmentsPanel = new EnvironmentsPanel( getModelItem() );
			return environmentsPanel;
		}
		return new JButton( EnterMissingLicenseAction.getInstance() );
	}

	private Component buildEventHandlersTab() {
		if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() ) {
			eventHandlersPanel = new EventHandlersPanel( getModelItem() );
			return eventHandlersPanel;
		}
		return new JButton( EnterMissingLicenseAction.getInstance() );
	}

	protected void addOverviewInspectors(JInspectorPanel inspectorPanel)
	{
		super.addOverviewInspectors( inspectorPanel );

        // Uses the same setting as addTabs, so the report-script inspector and the Reporting tab
        // appear or disappear together.
        if( !ApplicationEnvironment.getSettings().getBoolean( "Disable Reporting" ) ) {
            inspectorPanel.addInspector( new GroovyEditorInspector(
                    buildReportScriptEditor(), "Report Script", "Script to run before generating project reports" ) );
        }
    }

    private GroovyEditorComponent buildReportScriptEditor() {
        // The editor reads and writes the project's on-report script through
        // ReportScriptGroovyEditorModel, and the path given is its help page.
        reportScriptEditor = new GroovyEditorComponent( new ReportScriptGroovyEditorModel(), "/soapui/scripts.html#report" );
        PropertyExpansionUI.addGetDataMenuItem( reportScriptEditor.getEditor(), getModelItem() );
        return reportScriptEditor;
    }

    private Component buildRequirementsTab() {
    	if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() ) {
	 		// Assigns the field and returns the same panel, so onClose can release it later.
	 		return requirementsPanel = new RequirementsPanel( getModelItem(), null );
		}
    	else {
    		return new JButton( EnterMissingLicenseAction.getInstance() );
    	}
	}

	private Component buildJdbcConnectionsTab() {
    	if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() ) {
	 		// Passes the project twice, once as a WsdlProject and once as the source of its
	 		// database connection container.
	 		return jdbcConnectionPanel = new JdbcConnectionPanel( (WsdlProject) getModelItem(), getModelItem().getDatabaseConnectionContainer() );
		}
    	else {
    		return new JButton( EnterMissingLicenseAction.getInstance() );
    	}
	}

	/**
	 * Load and save script editors come from the base class; each override only adds a Get Data
	 * menu item bound to this project.
	 */
	protected GroovyEditorComponent buildLoadScriptPanel()
	{
		GroovyEditorComponent panel = super.buildLoadScriptPanel();
		PropertyExpansionUI.addGetDataMenuItem( panel.getEditor(), getModelItem() );
		return panel;
	}

	protected GroovyEditorComponent buildSaveScriptPanel()
	{
		GroovyEditorComponent panel = super.buildSaveScriptPanel();
		PropertyExpansionUI.addGetDataMenuItem( panel.getEditor(), getModelItem());
		return panel;
	}

	public boolean onClose(boolean canCancel)
	{
		// If the base class vetoes the close, it returns false here before anything is released,
		// so the panel stays usable.
		boolean result = super.onClose(canCancel);
		if(!result)
			return result;

		if( requirementsPanel != null ) {
			requirementsPanel.release();
	 	}

		if( projectReport != null ) {
			projectReport.release();
	 	}

		if( inspectorPanel != null ) {
			inspectorPanel.release();
	 	}

		if( reportingPanel != null ) {
			reportingPanel.release();
	 	}

		if( jdbcConnectionPanel != null ) {
			jdbcConnectionPanel.release();
		}

        if( reportScriptEditor != null ) {
            reportScriptEditor.release();
        }

		if( eventHandlersPanel != null )
		{
			eventHandlersPanel.release();
		}

		if( environmentsPanel != null )
		{
			environmentsPanel.release();
		}

		return result;
	}

	private JComponent buildReportingTab() {
        if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() ) {
            reportingPanel = new ProProjectReportingPanel(getModelItem());
            return reportingPanel;
        }
    	else {
    		return new JButton( EnterMissingLicenseAction.getInstance() );
    	}
	}
	
	protected JXToolBar buildOverviewToolbar() {

        // In this branch no WsdlProjectReport is created, so projectReport stays null and onClose
        // skips it.
        if( ApplicationEnvironment.getSettings().getBoolean( "Disable Reporting" ) ) {
            JXToolBar toolbar = UISupport.createSmallToolbar();
            toolbar.add( UISupport.createToolbarButton( new CreateDisabledReportAction() ) );
            toolbar.addGlue();
            toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction( "/projects/about.html" ) ) );
            return toolbar;
        }

        // Created once per toolbar build and shared with the create-report action; onClose
        // releases it.
        projectReport = new WsdlProjectReport( getModelItem() );

        JXToolBar toolbar = UISupport.createSmallToolbar();
		JButton button = UISupport.createToolbarButton( new CreateReportAction( projectReport, LicensedModule.SoapUIPro ) );
        // The extra listener only records an analytics event, with the source given as this panel,
        // while the report action still runs its own handler.
        button.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Analytics.trackAction( ReadyApiActions.CREATE_REPORT_SOAP, new String[]{"Source", "ProjectDesktopPanel"}  );
            }
        } );
		toolbar.add(button);
		toolbar.addGlue();
		toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/projects/about.html")));

		return toolbar;
	}


    /**
     * Connects the Groovy editor to the project's on-report script, which is read and written
     * through WsdlProjectPro.
     */
    private class ReportScriptGroovyEditorModel extends AbstractGroovyEditorModel
    {
        public ReportScriptGroovyEditorModel()
        {
            super( ProWsdlProjectDesktopPanel.this.getModelItem(), "Report" );

            // Declares the types of the variables named log, report, params and project, so the
            // editor knows what each one is.
            setKeywordType( "log", "org.apache.log4j.Logger" );
            setKeywordType( "report", "com.eviware.soapui.reporting.reports.project.WsdlProjectReport" );
            setKeywordType( "params", "com.eviware.soapui.support.types.StringToObjectMap" );
            setKeywordType( "project", "com.eviware.soapui.impl.wsdl.WsdlProject" );
        }

        public String getScript()
        {
            return ((WsdlProjectPro) getModelItem()).getOnReportScript();
        }

        public void setScript( String script )
        {
            ((WsdlProjectPro) getModelItem()).setOnReportScript( script );
        }

        /**
         * Returns no run action, so this editor is not given an action of its own to run the
         * script.
         */
        public Action getRunAction()
        {
            return null;
        }
    }
}
