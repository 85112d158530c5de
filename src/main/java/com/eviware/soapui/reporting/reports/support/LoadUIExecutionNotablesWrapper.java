package com.eviware.soapui.reporting.reports.support;

import java.util.List;
import java.util.Map;

/**
 * The notable test cases of a scenario (its fastest or slowest) as a report's data source of the
 * given name; the rows read by name (name, value).
 */
public class LoadUIExecutionNotablesWrapper
{
	private final ExportableJRBeanCollectionDataSource executionNotables;

	public LoadUIExecutionNotablesWrapper( List<Map<String, ?>> notables, String name )
	{
		executionNotables = new ExportableJRBeanCollectionDataSource( name, notables );
	}

	public ExportableJRBeanCollectionDataSource getExecutionNotables()
	{
		return executionNotables;
	}
}
