/*
 * Stand-in: the statistics store module of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.statistics;

import com.google.inject.AbstractModule;

public class LoadUIStoreH2Module extends AbstractModule
{
	@Override
	protected void configure()
	{
	}
}
