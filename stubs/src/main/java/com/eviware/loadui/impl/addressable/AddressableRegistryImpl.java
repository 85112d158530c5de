/*
 * Stand-in: the registry of addressable items of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.impl.addressable;

import com.eviware.loadui.api.addressable.AddressableRegistry;

public class AddressableRegistryImpl implements AddressableRegistry
{
}
