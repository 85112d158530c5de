package com.eviware.loadui.api.model;

/**
 * An item that holds string attributes.
 */
public interface AttributeHolder
{
}
