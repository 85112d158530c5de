/*
 * Adds an action on SOAP requests that asks for a name and adds a new load test to the request's
 * project. The new test is registered as a property-change listener on the request, marked with a
 * SOAP source type, and shown.
 */
package com.welvitro.loadui.impl.wsdl.actions.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType=WsdlRequest.class)
public class GenerateLoadTestFromRequestAction extends AbstractSoapUIAction<WsdlRequest>
{
	public static final String SOAPUI_ACTION_ID = "generateLoadTestFromRequestAction";

	public GenerateLoadTestFromRequestAction()
	{
		super("Create Load Test", "Create load test from this request");
	}

	public void perform(WsdlRequest target, Object param)
	{
		String namePrefix = null;
		try
		{
			// The name prefix comes by reflection from the message bundle of a UI class, so it is
			// used only when that class is on the classpath.
			namePrefix = String.valueOf(MessageSupport.get(Class.forName("com.eviware.loadui.ui.actions.project.NewLoadUITestAction"),
					"NewLoadUITestAction.TestName")) + " ";
		}
		catch(ClassNotFoundException e)
		{
			// the LoadUI UI classes are optional; fall back to the default prefix
		}
		// If the class is missing or the message is empty, the prefix falls back to "Load Test ".
		// With three existing tests this gives "Load Test 4".
		namePrefix = StringUtils.isNullOrEmpty(namePrefix) ? "Load Test " : namePrefix;

		String defaultValue = namePrefix + (target.getProject().getLoadUITestCount() + 1);
		String loadTestName = UISupport.prompt("Specify name of load test", "New Load Test", defaultValue);
		if(loadTestName == null)
			return;

		LoadTestModelItem loadTestModelItem = target.getProject().addNewLoadUITest(loadTestName, target.getId());
		// The load test now receives property changes fired by the request; the REST action does
		// not register this listener.
		target.addPropertyChangeListener(loadTestModelItem);
		loadTestModelItem.getSettings().setString("soapUIObjectSourceType", "soapUIObjectSourceType_SoapRequest");
		UISupport.selectAndShow(loadTestModelItem);
		UISupport.select(loadTestModelItem);
	}
}
