package com.eviware.loadui.pro.api.monitoring;

/**
 * A value that a monitor reads from its server.
 */
public interface MonitorVariable
{
}
