package com.eviware.loadui.api.traits;

/**
 * An object with a description.
 */
public interface Describable
{
	/**
	 * An object whose description can be changed.
	 */
	public interface Mutable extends Describable
	{
	}
}
