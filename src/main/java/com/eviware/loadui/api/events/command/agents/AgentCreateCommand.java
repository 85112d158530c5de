/*
 * A command holding a project id, a name and a host name. All three are set only in the
 * constructor and read back through getters.
 */
package com.eviware.loadui.api.events.command.agents;

import com.eviware.loadui.api.events.command.LoadUICommand;

public class AgentCreateCommand implements LoadUICommand
{
	private String projectId;
	private String name;

	private String hostName;

	public AgentCreateCommand( String projectId, String name, String hostName )
	{
		this.projectId = projectId;
		this.name = name;
		this.hostName = hostName;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public String getName()
	{
		return name;
	}

	public String getHostName()
	{
		return hostName;
	}

}
