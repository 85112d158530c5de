package com.eviware.loadui.api.events.command;

/**
 * A command sent to the load-testing engine.
 */
public interface LoadUICommand
{
}
