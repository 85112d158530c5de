/*
 * Stand-in: the property synchronizer of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.property;

import com.eviware.loadui.api.property.PropertySynchronizer;

public class PropertySynchronizerImpl implements PropertySynchronizer
{
}
