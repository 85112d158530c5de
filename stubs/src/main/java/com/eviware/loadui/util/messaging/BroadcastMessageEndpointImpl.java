/*
 * Stand-in: the broadcast message endpoint of the load-testing engine, which is not part of this build (a whole engine is
 * not rebuilt). It only lets the load agent's module bind it; it does no work.
 */
package com.eviware.loadui.util.messaging;

import com.eviware.loadui.api.messaging.BroadcastMessageEndpoint;

public class BroadcastMessageEndpointImpl implements BroadcastMessageEndpoint
{
}
