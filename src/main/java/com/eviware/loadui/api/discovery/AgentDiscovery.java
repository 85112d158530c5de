/*
 * Declares a source of found agents, each exposed as a reference giving an id, default label and
 * URL.
 */
package com.eviware.loadui.api.discovery;

import java.util.Collection;

public interface AgentDiscovery
{
	public static final int BROADCAST_PORT = 55981;

	public Collection<AgentReference> getDiscoveredAgents();

	public interface AgentReference
	{
		public String getId();

		public String getDefaultLabel();

		public String getUrl();
	}
}
