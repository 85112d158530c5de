/*
 * A command linking a LoadAgent and a LoadScenario within a project. The project id and agent are
 * fixed at construction, but the scenario can be swapped later through setLoadScenario.
 */
package com.eviware.loadui.api.events.command.agents;

import com.eviware.loadui.api.events.command.LoadUICommand;
import com.welvitro.load.facade.LoadAgent;
import com.welvitro.load.facade.LoadScenario;

public class AgentRegisterScenarioCommand implements LoadUICommand
{
	private String projectId;

	private LoadAgent loadAgent;
	private LoadScenario loadScenario;

	public AgentRegisterScenarioCommand( String projectId, LoadAgent loadAgent, LoadScenario loadScenario )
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
	 * Replaces the scenario that later calls to getLoadScenario return. The agent and project id
	 * are left unchanged.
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
