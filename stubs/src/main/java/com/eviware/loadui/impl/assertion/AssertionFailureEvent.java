/*
 * Stand-in: the assertion failure event of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.assertion;

import com.eviware.loadui.api.testevents.TestEvent;

public class AssertionFailureEvent
{
	public static class Factory implements TestEvent.Factory
	{
	}
}
