package com.eviware.loadui.api.statistics;

/**
 * A value that a load test records over time.
 */
public interface Statistic
{
}
