/*
 * Stand-in: the limitator of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.pro.impl.limitation;

import com.eviware.loadui.api.limitation.LimitatorProvider;

public class LimitatorProviderImpl implements LimitatorProvider
{
}
