package com.eviware.loadui.api.statistics;

/**
 * An item whose statistics a load test records.
 */
public interface StatisticHolder
{
}
