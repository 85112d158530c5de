/*
 * Stand-in: the shared scheduled executor of the load-testing engine, which is not part of this
 * build (a whole engine is not rebuilt). It is a plain scheduled thread pool whose daemon threads
 * keep no program running.
 */
package com.eviware.loadui.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ScheduledExecutor
{
	private static final ScheduledExecutorService instance = Executors.newScheduledThreadPool( 1, runnable -> {
		Thread thread = new Thread( runnable, "loadui-scheduled-executor" );
		thread.setDaemon( true );
		return thread;
	} );

	public static ScheduledExecutorService getInstance()
	{
		return instance;
	}
}
