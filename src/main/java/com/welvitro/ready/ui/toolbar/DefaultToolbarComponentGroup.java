/*
 * Keeps a named group of toolbar items ordered by ascending toolbar index; the id defaults to the
 * class's simple name.
 */
package com.welvitro.ready.ui.toolbar;

import java.util.SortedSet;
import java.util.TreeSet;

public class DefaultToolbarComponentGroup implements ToolbarComponentGroup
{
	/**
	 * Items sharing an index are all kept because the comparator never reports them equal;
	 * getToolbarItems hands out this same set.
	 */
	private TreeSet<ToolbarItem> toolbarItems = new TreeSet<ToolbarItem>( new ToolbarItemIndexComparator() );
	private String groupId;

	public DefaultToolbarComponentGroup()
	{
		groupId = getClass().getSimpleName();
	}

	public DefaultToolbarComponentGroup(String groupId)
	{
		this.groupId = groupId;
	}

	@Override
	public String getToolbarGroupId()
	{
		return groupId;
	}

	@Override
	public SortedSet<ToolbarItem> getToolbarItems()
	{
		return toolbarItems;
	}

	@Override
	public void addToolbarItem(ToolbarItem toolbarItem)
	{
		toolbarItems.add( toolbarItem );
	}
}
