/*
 * Stand-in: the executor manager of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.dispatch;

import com.eviware.loadui.api.dispatch.ExecutorManager;

public class ExecutorManagerImpl implements ExecutorManager
{
}
