/*
 * Stand-in: the addon registry of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.addon;

import com.eviware.loadui.api.addon.AddonRegistry;

public class AddonRegistryImpl implements AddonRegistry
{
}
