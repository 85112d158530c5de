/*
 * Stand-in: the reporting module of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui;

import com.google.inject.AbstractModule;

public class LoadUIReportingModule extends AbstractModule
{
	@Override
	protected void configure()
	{
	}
}
