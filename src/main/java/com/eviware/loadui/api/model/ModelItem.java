package com.eviware.loadui.api.model;

/**
 * An item of a load-test project.
 */
public interface ModelItem
{
}
