package com.eviware.soapui.reporting.reports.support;

import java.util.List;
import java.util.Map;

/**
 * The test results of a load test, or of one of its scenarios, as a report's data source; the
 * rows read by name (name, value).
 */
public class LoadUIScenarioTestResultsWrapper
{
	private final ExportableJRBeanCollectionDataSource testResults;

	public LoadUIScenarioTestResultsWrapper( List<Map<String, ?>> results, boolean scenario, String prefix )
	{
		testResults = new ExportableJRBeanCollectionDataSource( prefix + ( scenario ? "ScenarioTestResults" : "TestResults" ), results );
	}

	public ExportableJRBeanCollectionDataSource getTestResults()
	{
		return testResults;
	}
}
