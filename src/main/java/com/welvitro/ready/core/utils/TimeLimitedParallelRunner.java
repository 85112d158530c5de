/*
 * Runs Runnables on a supplied executor, waits for them as a group up to one deadline, then
 * cancels the rest. runAllWithTimeOut must run before the getters, which return null until then;
 * afterwards they split the tasks into finished and cancelled.
 */
package com.welvitro.ready.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TimeLimitedParallelRunner
{
	private final Iterable<? extends Runnable> tasks;
	private final ExecutorService executor;
	private final long timeoutInMs;

	private Collection<Runnable> completedTasks;
	private Collection<Runnable> unfinishedTasks;

	public TimeLimitedParallelRunner( Iterable<? extends Runnable> tasks, ExecutorService executor, long timeoutInMs )
	{
		this.tasks = tasks;
		this.executor = executor;
		this.timeoutInMs = timeoutInMs;
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public void runAllWithTimeOut()
	{
		Map<Future, Runnable> futureToModuleRunnable = new HashMap<>();

		completedTasks = new ArrayList<>();

		ExecutorCompletionService<?> completionService = new ExecutorCompletionService( executor );

		for( Runnable task : tasks )
		{
			// The map leads a polled future back to its task.
			Future<?> submit = completionService.submit( task, null );
			futureToModuleRunnable.put( submit, task );
		}

		long endTime = System.currentTimeMillis() + timeoutInMs;

		while( !futureToModuleRunnable.isEmpty() && System.currentTimeMillis() < endTime )
		{
			long waitTime = endTime - System.currentTimeMillis();
			try
			{
				// poll waits only for the time left before the shared deadline, and null means
				// nothing more finished in time; an interrupt is swallowed and the deadline
				// rechecked.
				Future<?> completedTask = completionService.poll( waitTime, TimeUnit.MILLISECONDS );
				if( completedTask != null )
				{
					completedTasks.add( futureToModuleRunnable.remove( completedTask ) );
				}
				else
				{
					break;
				}
			}
			catch( InterruptedException ignored )
			{

			}
		}

		Set<Future> incompleteTasks = futureToModuleRunnable.keySet();
		for( Future future : incompleteTasks )
		{
			future.cancel( true );
		}

		// A view of the map's values: the tasks whose futures were just cancelled.
		unfinishedTasks = futureToModuleRunnable.values();
	}

	public Collection<Runnable> getCompletedTasks()
	{
		return completedTasks;
	}

	public Collection<Runnable> getUnfinishedTasks()
	{
		return unfinishedTasks;
	}
}
