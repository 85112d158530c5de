/*
 * A command pairing a LoadAgent with one property name and value inside a project. All four values
 * are set only in the constructor, with no setters.
 */
package com.eviware.loadui.api.events.command.agents;

import com.eviware.loadui.api.events.command.LoadUICommand;
import com.welvitro.load.facade.LoadAgent;

public class AgentPropertyChangeCommand implements LoadUICommand
{
	private LoadAgent loadAgent;

	private String propertyName;
	/**
	 * Typed as Object, so whoever reads it must cast it to the type the named property expects.
	 * Nothing here checks it against the property name.
	 */
	private Object propertyValue;

	private String projectId;

	public AgentPropertyChangeCommand( String projectId, LoadAgent loadAgent, String propertyName,
			Object propertyValue )
	{
		this.projectId = projectId;
		this.loadAgent = loadAgent;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public LoadAgent getLoadAgent()
	{
		return loadAgent;
	}

	public Object getPropertyValue()
	{
		return propertyValue;
	}

	public String getProjectId()
	{
		return projectId;
	}
}
