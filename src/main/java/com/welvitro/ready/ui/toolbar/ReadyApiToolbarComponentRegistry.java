/*
 * Indexes toolbar component groups by their group id for later lookup.
 */
package com.welvitro.ready.ui.toolbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to return toolbar item groups.
 *
 */
public class ReadyApiToolbarComponentRegistry
{
	private Map<String, ToolbarComponentGroup> toolbarComponentGroups = new HashMap<>();


	public void addToolbarComponentGroup( ToolbarComponentGroup toolbarComponentGroup )
	{
		// A group whose id is already registered replaces the earlier one; unknown ids look up as
		// null.
		toolbarComponentGroups.put( toolbarComponentGroup.getToolbarGroupId(), toolbarComponentGroup );
	}

	public ToolbarComponentGroup getToolbarComponentGroup( String id )
	{
		return toolbarComponentGroups.get( id );
	}
}
