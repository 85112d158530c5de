/*
 * A command naming a LoadAgent and a LoadScenario within a project. The scenario is the only value
 * with a setter, so the project id and agent stay as constructed.
 */
package com.eviware.loadui.api.events.command.agents;

import com.eviware.loadui.api.events.command.LoadUICommand;
import com.welvitro.load.facade.LoadAgent;
import com.welvitro.load.facade.LoadScenario;

public class AgentUnregisterScenarioCommand implements LoadUICommand
{
	private String projectId;

	private LoadAgent loadAgent;
	private LoadScenario loadScenario;

	public AgentUnregisterScenarioCommand( String projectId, LoadAgent loadAgent, LoadScenario loadScenario )
	{
		this.projectId = projectId;
		this.loadAgent = loadAgent;
		this.loadScenario = loadScenario;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public LoadScenario getLoadScenario()
	{
		return loadScenario;
	}

	/**
	 * Swaps in a different scenario after construction. Any reader calling getLoadScenario
	 * afterwards sees the new one.
	 */
	public void setLoadScenario( LoadScenario loadScenario )
	{
		this.loadScenario = loadScenario;
	}

	public LoadAgent getLoadAgent()
	{
		return loadAgent;
	}

}
