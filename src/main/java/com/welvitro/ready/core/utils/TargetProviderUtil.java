package com.welvitro.ready.core.utils;

import com.eviware.soapui.model.ModelItem;

public class TargetProviderUtil
{
	/**
	 * Walks up the parent chain from the given item and returns the first item of the
	 * expected type, or null if there is none.
	 */
	public static <T extends ModelItem> T getModelItemForType( ModelItem fromItem, Class<T> expectedType )
	{
		// Includes fromItem itself; a null start returns null.
		while( fromItem != null )
		{
			// Subclasses also match, since the check is isAssignableFrom.
			if( expectedType.isAssignableFrom( fromItem.getClass() ) )
			{
				return (T)fromItem;
			}
			fromItem = fromItem.getParent();
		}

		return null;
	}
}
