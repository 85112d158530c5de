package com.eviware.loadui.api.addon;

/**
 * An item created by an addon, with the support that the addon hands it.
 */
public interface AddonItem
{
	/**
	 * What an addon gives the items that it creates.
	 */
	public interface Support
	{
	}
}
