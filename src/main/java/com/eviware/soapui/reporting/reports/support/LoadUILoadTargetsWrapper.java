package com.eviware.soapui.reporting.reports.support;

import java.util.List;
import java.util.Map;

/**
 * The load targets of a scenario as a report's data source; the rows read by name (name, value).
 */
public class LoadUILoadTargetsWrapper
{
	private final ExportableJRBeanCollectionDataSource loadTargets;

	public LoadUILoadTargetsWrapper( List<Map<String, ?>> targets )
	{
		loadTargets = new ExportableJRBeanCollectionDataSource( "LoadUILoadTargets", targets );
	}

	public ExportableJRBeanCollectionDataSource getLoadTargets()
	{
		return loadTargets;
	}
}
