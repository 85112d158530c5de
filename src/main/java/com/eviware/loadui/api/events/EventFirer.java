package com.eviware.loadui.api.events;

/**
 * An object that others listen to.
 */
public interface EventFirer
{
}
