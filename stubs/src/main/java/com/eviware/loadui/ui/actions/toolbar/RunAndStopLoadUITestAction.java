/*
 * Stand-in: the toolbar action of the load-testing engine that runs or stops a load test, which is
 * not part of this build (a whole engine is not rebuilt). Without the engine no load test runs:
 * performing it starts nothing, and the GUI driver answers that the load test did not run.
 */
package com.eviware.loadui.ui.actions.toolbar;

import com.eviware.soapui.model.load.LoadTestModelItem;
import com.welvitro.load.impl.LoadUITestUtils;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

public class RunAndStopLoadUITestAction
{
	public RunAndStopLoadUITestAction( LoadUITestUtils loadUITestUtils, ReadyApiEventBus eventBus )
	{
	}

	public void perform( LoadTestModelItem loadTest, Object param )
	{
	}
}
