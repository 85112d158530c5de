package com.welvitro.ready.ui.toolbar;

import java.util.Comparator;

public class ToolbarItemIndexComparator implements Comparator<ToolbarItem>
{
	@Override
	public int compare( ToolbarItem o1, ToolbarItem o2 )
	{
		// equal indexes never compare as equal, so items sharing an index are all kept
		return o1.getToolbarIndex() == o2.getToolbarIndex() ? 1 : o1.getToolbarIndex() - o2.getToolbarIndex();
	}
}
