package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ui.ApisNavigatorTree.ProjectModelFilter;

/**
 * Lets the user pick an operation (or one of its requests) of the project's SOAP interfaces, to
 * add its request to a test case. The first operation of the first interface is selected at first.
 */
public class AddWsdlTestRequestDialog extends AddTestRequestDialog {

	public AddWsdlTestRequestDialog( WsdlProject project ) {
		super( "Add SOAP Request", "Select the operation whose request is added to the test case", null, project, wsdlFilter( project ) );
	}

	/**
	 * The filter is tied to the given project.
	 */
	private static ProjectModelFilter wsdlFilter( WsdlProject project ) {
		ProjectModelFilter filter = new ProjectModelFilter() {
			@Override
			protected boolean checkModelItem( ModelItem modelItem ) {
				// Only projects and SOAP interfaces pass this check.
				return modelItem instanceof Project || modelItem instanceof WsdlInterface;
			}
		};
		filter.setSelectedProject( project );
		return filter;
	}

	/**
	 * Below the project: the interface, then its operation.
	 */
	@Override
	protected int getLevelOfAppropriateModelItem() {
		return 2;
	}
}
