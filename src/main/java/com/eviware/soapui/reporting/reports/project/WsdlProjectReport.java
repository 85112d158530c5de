/*
 * Builds the project-level report's metric table from a WsdlProjectPro and keeps a few of those
 * metrics current. The constructor registers a run listener and fills the overview, interface,
 * test and virt counts once. onGenerate later refreshes only the environment, test step and
 * assertion metrics, then runs the project's report script. The environment shown is shared state:
 * the listener overwrites it after every project run, and resolveEnvironmentName falls back to the
 * active environment only while no name is stored.
 */
package com.eviware.soapui.reporting.reports.project;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ProjectMetrics;
import com.eviware.soapui.model.support.ProjectRunListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.Logging;

import java.util.List;

public class WsdlProjectReport extends AbstractModelItemReport<WsdlProjectPro>
{
	/**
	 * Section and metric names are constants because onGenerate must pass updateMetric the same
	 * keys the constructor passed to addMetric.
	 */
	private static final String overviewSection = "Overview";
	private static final String virtSummarySection = "Virt Summary";
	private static final String testStepsMetric = "Number of TestSteps";
	private static final String assertionsMetric = "Number of Assertions";
	private static final String environmentMetric = "Environment";
	private static final String environmentIconPath = "/environments_toolbar_icon.png";
	/**
	 * Field initializers run after the superclass constructor, so getModelItem is already usable
	 * here; environmentName is still null during this call, so it takes the project's active
	 * environment name.
	 */
	private String environmentName = resolveEnvironmentName();

	public WsdlProjectReport( WsdlProjectPro modelItem )
	{
		super( modelItem, true, ReportTypeConfig.PROJECT );

		// Lets each completed project run record the environment that was active, which onGenerate
		// then reports.
		modelItem.addProjectRunListener( new ProjectRunListener() );

		// Counts taken from this instance that onGenerate does not update, such as test cases,
		// load tests and all virt counts, stay as they were at construction.
		ProjectMetrics metrics = new ProjectMetrics( modelItem );

		addMetric( overviewSection, "File", modelItem.getPath(), "project.png" );
		addMetric( overviewSection, "Scripting Language", modelItem.getDefaultScriptLanguage(), "groovy_script_step.png" );
		addMetric( overviewSection, environmentMetric, environmentName, environmentIconPath );

		// One Interface Summary row per interface, keyed by its name and showing its definition;
		// the cast requires every interface to be an AbstractInterface, or a ClassCastException is
		// thrown.
		for( Interface i : (List<Interface>) (List) modelItem.getInterfaceList() )
		{
			addMetric( "Interface Summary", i.getName(), ( ( AbstractInterface<?> )i ).getDefinition(), "interface.png" );
		}

		addMetric( "Number of TestSuites", modelItem.getTestSuiteCount(), ModelItemIconFactory.getIconPath( TestSuite.class ) );
		addMetric( "Number of TestCases", metrics.getTestCaseCount(), ModelItemIconFactory.getIconPath( TestCase.class ) );
		addMetric( testStepsMetric, metrics.getTestStepCount(), ModelItemIconFactory.getIconPath( TestStep.class ) );
		addMetric( assertionsMetric, metrics.getAssertionCount(), ModelItemIconFactory.getIconPath( TestAssertion.class ) );
		addMetric( "Number of LoadTests", metrics.getLoadTestCount(), ModelItemIconFactory.getIconPath( LoadTest.class ) );

		addMetric( virtSummarySection, "Number of SOAP Virts", modelItem.getMockServiceCount(),
				ModelItemIconFactory.getIconPath( MockService.class ) );
		addMetric( virtSummarySection, "Number of SOAP VirtOperations", metrics.getMockOperationCount(),
				ModelItemIconFactory.getIconPath( MockOperation.class ) );
		addMetric( virtSummarySection, "Number of SOAP Virt Responses", metrics.getMockResponseCount(),
				ModelItemIconFactory.getIconPath( GenericMockResponse.class ) );

		addMetric( virtSummarySection, "Number of REST Virts", modelItem.getRestMockServiceCount(),
				ModelItemIconFactory.getIconPath( RestMockService.class ) );
		addMetric( virtSummarySection, "Number of REST VirtOperations", metrics.getRestMockActionCount(),
				ModelItemIconFactory.getIconPath( RestMockAction.class ) );
		addMetric( virtSummarySection, "Number of REST VirtResponses", metrics.getRestMockResponseCount(),
				ModelItemIconFactory.getIconPath( RestMockResponse.class ) );

		addMetric( virtSummarySection, "Number of JMS Virts", metrics.getJmsMockServiceCount(), "/jms_virt.png" );
		addMetric( virtSummarySection, "Number of JMS Routes", metrics.getJmsRouteCount(), "/jms_route.png" );
		addMetric( virtSummarySection, "Number of JMS VirtResponses", metrics.getJmsVirtResponseCount(), "/jms_response.png" );

		addMetric( virtSummarySection, "Number of JDBC Virts", metrics.getJdbcMockServiceCount(), "/jdbc_virt.png" );
		addMetric( virtSummarySection, "Number of JDBC Virt Operations", metrics.getJdbcOperationCount(), "/jdbc_virt.png" );
		addMetric( virtSummarySection, "Number of JDBC VirtResponses", metrics.getJdbcVirtResponseCount(), "/jdbc_virt.png" );
	}

	/**
	 * Returns the stored name when it is non-empty, otherwise the model item's active environment;
	 * after a run under "Staging", the stored "Staging" wins even if another environment has
	 * become active since.
	 */
	private String resolveEnvironmentName()
	{
		return StringUtils.isNullOrEmpty( environmentName ) ? EnvironmentUtils.getActiveEnvironmentName( getModelItem() ) : environmentName;
	}

	@Override
	public void onGenerate( StringToObjectMap context )
	{
		try
		{
			// A fresh ProjectMetrics, so steps or assertions added since construction are counted.
			ProjectMetrics metrics = new ProjectMetrics( getModelItem() );

			updateMetric( overviewSection, environmentMetric, resolveEnvironmentName(), environmentIconPath );

			updateMetric( testStepsMetric, metrics.getTestStepCount(), ModelItemIconFactory.getIconPath( TestStep.class ) );
			updateMetric( assertionsMetric, metrics.getAssertionCount(), ModelItemIconFactory.getIconPath( TestAssertion.class ) );

			// The report script runs after the updates so it sees current values; any exception
			// from the metrics, the updates or the script is logged and swallowed, and onGenerate
			// returns normally.
			getModelItem().runReportScript( this, context );
		}
		catch( Exception e )
		{
			Logging.logError( e );
		}
	}

	/**
	 * An inner class so it can write the enclosing report's environmentName.
	 */
	private class ProjectRunListener extends ProjectRunListenerAdapter
	{
		@Override
		public void afterRun( ProjectRunner runner, ProjectRunContext context )
		{
			// Once stored, this name makes resolveEnvironmentName stop querying the active
			// environment until a later run replaces it.
			WsdlProjectReport.this.environmentName = EnvironmentUtils.getActiveEnvironmentName( runner.getProject() );
		}
	}

	@Override
	public TestPropertyHolder getModelItemReportParameters()
	{
		return null;
	}
}
