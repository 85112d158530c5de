/*
 * Adds an action on REST requests that asks for a name and adds a new load test to the request's
 * project. The new test is marked with a REST source type and then selected and shown.
 */
package com.welvitro.loadui.impl.rest.actions.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType=RestRequest.class)
public class GenerateLoadTestFromRestRequestAction extends AbstractSoapUIAction<RestRequest>
{
	public static final String SOAPUI_ACTION_ID = "GenerateLoadTestFromRestRequestAction";

	public GenerateLoadTestFromRestRequestAction()
	{
		super("Create Load Test", "Create load test from this REST Request");
	}

	public void perform(RestRequest target, Object param)
	{
		// The suggested name is one past the project's current load-test count, so with two
		// existing tests it is "Load Test 3".
		String defaultValue = "Load Test " + (target.getProject().getLoadUITestCount() + 1);
		String loadTestName = UISupport.prompt("Specify name of load test", "New Load Test", defaultValue);
		// A null result means the prompt was cancelled, and nothing is created.
		if(loadTestName == null)
			return;

		LoadTestModelItem loadTestModelItem = target.getProject().addNewLoadUITest(loadTestName, target.getId());
		loadTestModelItem.getSettings().setString("soapUIObjectSourceType", "soapUIObjectSourceType_RestRequest");
		UISupport.selectAndShow(loadTestModelItem);
		UISupport.select(loadTestModelItem);
	}
}
