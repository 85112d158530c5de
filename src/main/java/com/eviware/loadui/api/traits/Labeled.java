package com.eviware.loadui.api.traits;

/**
 * An object with a label.
 */
public interface Labeled
{
	String getLabel();

	/**
	 * An object whose label can be changed.
	 */
	public interface Mutable extends Labeled
	{
	}
}
