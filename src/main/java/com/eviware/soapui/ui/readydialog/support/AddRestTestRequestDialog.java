package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ui.ApisNavigatorTree.ProjectModelFilter;

/**
 * Lets the user pick a REST method (or one of its requests) of the project's REST services, to add
 * its request to a test case. The first method of the first service is selected at first.
 */
public class AddRestTestRequestDialog extends AddTestRequestDialog {

	public AddRestTestRequestDialog( WsdlProject project ) {
		this( "Add REST Request", "Select the REST method whose request is added to the test case", project );
	}

	public AddRestTestRequestDialog( String title, String description, WsdlProject project ) {
		super( title, description, null, project, restFilter( project ) );
	}

	/**
	 * The filter is tied to the given project.
	 */
	private static ProjectModelFilter restFilter( WsdlProject project ) {
		ProjectModelFilter filter = new ProjectModelFilter() {
			@Override
			protected boolean checkModelItem( ModelItem modelItem ) {
				// Only projects and REST services pass this check.
				return modelItem instanceof Project || modelItem instanceof AbstractRestService;
			}
		};
		filter.setSelectedProject( project );
		return filter;
	}

	/**
	 * Below the project: the service, its resource, then the resource's method.
	 */
	@Override
	protected int getLevelOfAppropriateModelItem() {
		return 3;
	}
}
