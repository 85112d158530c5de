/*
 * Imports APIs by running AddSwaggerAction on the project and returning the interfaces that appear
 * after the count taken beforehand.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.ApiImporter;
import com.welvitro.swagger.AddSwaggerAction;

import java.util.ArrayList;
import java.util.List;

public class SwaggerApiImporter implements ApiImporter {

	@Override
	public List<Interface> importApis(Project project) {
		List<Interface> result = new ArrayList<Interface>();
		// Interfaces from this index upward are treated as new; if the action adds none, an empty
		// list is returned.
		int initCount = project.getInterfaceCount();
		AddSwaggerAction action = new AddSwaggerAction();
		action.perform((WsdlProject) project, null);
		for (int i = initCount; i < project.getInterfaceCount(); i++) {
			result.add(project.getInterfaceAt(i));
		}
		return result;
	}

}
