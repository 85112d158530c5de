/*
 * Stand-in: the variable statistics writer of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.statistics;

import com.eviware.loadui.api.statistics.StatisticsWriterFactory;

public class VariableStatisticsWriter
{
	public static class Factory implements StatisticsWriterFactory
	{
	}
}
