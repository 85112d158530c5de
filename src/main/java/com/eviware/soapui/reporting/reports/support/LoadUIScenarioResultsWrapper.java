/*
 * Converts one scenario's result data into the named report data sources that a scenario subreport
 * reads. Each source is built once in the constructor, either by a dedicated wrapper or by
 * LoadUIScenarioSummaryData. The getters return those same instances on every call.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.loadui.test.LoadUIScenarioSummaryData;

public class LoadUIScenarioResultsWrapper
{
	/**
	 * The count passed in by the caller, stored unchanged rather than derived from data.
	 */
	private int scenariosCount;
	private String scenarioName;
	private ExportableJRBeanCollectionDataSource testResults;
	private ExportableJRBeanCollectionDataSource loadTargets;
	private ExportableJRBeanCollectionDataSource topTestCases;
	private ExportableJRBeanCollectionDataSource bottomTestCases;
	private ExportableJRBeanCollectionDataSource graphicalData;
	private final ExportableJRBeanCollectionDataSource top5Dispersion;

	public LoadUIScenarioResultsWrapper( int count, LoadUITestReportData model, LoadUIScenarioResultsData data, String prefix )
	{
		scenariosCount = count;
		scenarioName = data.getScenarioName();

		// The prefix and the true flag are handed unchanged to the test-results wrapper.
		testResults = new LoadUIScenarioTestResultsWrapper( data.getScenarioTestResults(), true, prefix ).getTestResults();

		loadTargets = new LoadUILoadTargetsWrapper( data.getLoadTargets() ).getLoadTargets();

		// Top and bottom test cases use the same wrapper type and are told apart only by the name
		// string given to each.
		topTestCases = new LoadUIExecutionNotablesWrapper( data.getTopTestCases(), "LoadUIScenarioTopTestCases" ).getExecutionNotables();

		bottomTestCases = new LoadUIExecutionNotablesWrapper( data.getBottomTestCases(), "LoadUIScenarioBottomTestCases" )
				.getExecutionNotables();

		// Both chart sources need the whole test model as well as this scenario's data.
		graphicalData = LoadUIScenarioSummaryData.buildScenarioDataSource( "GraphicalData", model, data );

		top5Dispersion = LoadUIScenarioSummaryData.buildDispersionScenarioDataSource( "Top5Dispersion", model, data );
	}

	public int getScenariosCount()
	{
		return scenariosCount;
	}

	public String getScenarioName()
	{
		return scenarioName;
	}

	public ExportableJRBeanCollectionDataSource getTestResults()
	{
		return testResults;
	}

	public ExportableJRBeanCollectionDataSource getLoadTargets()
	{
		return loadTargets;
	}

	public ExportableJRBeanCollectionDataSource getTopTestCases()
	{
		return topTestCases;
	}

	public ExportableJRBeanCollectionDataSource getBottomTestCases()
	{
		return bottomTestCases;
	}

	public ExportableJRBeanCollectionDataSource getGraphicalData()
	{
		return graphicalData;
	}


	public ExportableJRBeanCollectionDataSource getTop5Dispersion()
	{
		return top5Dispersion;
	}
}
