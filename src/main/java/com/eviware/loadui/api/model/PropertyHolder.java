package com.eviware.loadui.api.model;

/**
 * An item that holds properties.
 */
public interface PropertyHolder
{
}
