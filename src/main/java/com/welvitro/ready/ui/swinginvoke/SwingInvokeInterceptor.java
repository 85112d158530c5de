/*
 * Runs intercepted method calls on the Swing event dispatch thread, using the SwingInvoke
 * annotation's async flag to choose between queuing the call and waiting for its result;
 * InvocationRunner carries the call across and holds its return value.
 */
package com.welvitro.ready.ui.swinginvoke;

import com.welvitro.ready.core.logging.ReadyApiLogger;

import javax.swing.SwingUtilities;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;

public class SwingInvokeInterceptor implements MethodInterceptor
{
	@ReadyApiLogger
	Logger logger;

	public Object invoke( MethodInvocation invocation ) throws Throwable
	{
		try
		{
			SwingInvoke annotation = invocation.getMethod().getAnnotation( SwingInvoke.class );

			boolean asynchronous = annotation.async();
			// Asynchronous calls are queued and return null at once, whatever the method would
			// return.
			if( asynchronous )
			{
				SwingUtilities.invokeLater( new InvocationRunner( invocation ) );
				return null;
			}

			// invokeAndWait may not be called from the dispatch thread itself, so calls already on
			// it proceed directly.
			if( SwingUtilities.isEventDispatchThread() )
			{
				return invocation.proceed();
			}
			else
			{
				InvocationRunner runner = new InvocationRunner( invocation );
				SwingUtilities.invokeAndWait( runner );
				return runner.getResult();
			}
		}
		catch( Throwable t )
		{
			logger.error( "Error dispatching in SwingInvoke", t );

		}
		return null;
	}

	private class InvocationRunner implements Runnable
	{
		private final MethodInvocation invocation;
		private Object result;

		public InvocationRunner( MethodInvocation invocation )
		{
			this.invocation = invocation;
		}

		@Override
		public void run()
		{
			try
			{
				result = invocation.proceed();
			}
			catch( Throwable throwable )
			{
				// Exceptions from the method are logged and leave result null, which the waiting
				// caller then receives.
				logger.error( throwable.getMessage(), throwable );
			}
		}

		public Object getResult()
		{
			return result;
		}
	}

}
