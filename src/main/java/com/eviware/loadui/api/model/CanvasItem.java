package com.eviware.loadui.api.model;

/**
 * An item that holds the components of a load test on its canvas.
 */
public interface CanvasItem extends ModelItem
{
}
