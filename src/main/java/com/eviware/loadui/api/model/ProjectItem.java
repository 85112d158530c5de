package com.eviware.loadui.api.model;

/**
 * A load-test project.
 */
public interface ProjectItem extends CanvasItem
{
}
