/*
 * Stand-in: the test-event registry of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.testevents;

import com.eviware.loadui.api.testevents.TestEventRegistry;

public class TestEventRegistryImpl implements TestEventRegistry
{
}
