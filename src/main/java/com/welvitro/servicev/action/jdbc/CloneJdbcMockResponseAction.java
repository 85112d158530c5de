/*
 * Clones a JDBC virtual response under a name the user chooses. The prompt suggests a copy name
 * built from the original's name, and cancelling it ends the action. The clone is added to the
 * same operation as the original and then takes on a copy of its configuration.
 */
package com.welvitro.servicev.action.jdbc;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;

@ActionConfiguration(targetType = JdbcMockResponse.class)
public class CloneJdbcMockResponseAction extends AbstractSoapUIAction<JdbcMockResponse> {

	public CloneJdbcMockResponseAction() {
		super("Clone", "Clones this VirtResponse");
	}

	@Override
	public void perform(JdbcMockResponse mockResponse, Object param) {
		String name = UISupport.prompt("Specify name of cloned VirtResponse", getName(),
				SoapUITools.generateNameForCopyObject(mockResponse.getName()));
		// A cancelled prompt returns null, so nothing is created.
		if (name == null) {
			return;
		}

		cloneResponse(mockResponse, name);

	}

	private JdbcMockResponse cloneResponse(JdbcMockResponse mockResponse, String name) {
		JdbcMockResponse clonedMockResponse = ((JdbcMockOperation)mockResponse.getMockOperation()).addNewMockResponse(name);
		clonedMockResponse.updateConfig((CustomResponseConfig) mockResponse.getConfig().copy());
		// This runs after updateConfig, so the typed name replaces any name that came in with the
		// copied configuration.
		clonedMockResponse.setName(name);
		return clonedMockResponse;
	}
}
