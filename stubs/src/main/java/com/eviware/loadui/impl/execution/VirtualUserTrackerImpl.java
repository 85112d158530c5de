/*
 * Stand-in: the virtual user tracker of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.execution;

import com.eviware.loadui.api.analytics.VirtualUserTracker;

public class VirtualUserTrackerImpl implements VirtualUserTracker
{
}
