/*
 * Creates the real dialogs by calling the matching constructors directly, holding no state of its
 * own.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public class SwingAddTestRequestDialogFactory implements AddTestRequestDialogFactory {

	/**
	 * Each call builds a new dialog; nothing is cached between calls.
	 */
	@Override
	public AddRestTestRequestDialog createRestDialog( WsdlProject project ) {
		return new AddRestTestRequestDialog( project );
	}

	@Override
	public AddRestTestRequestDialog createRestDialog( String title, String description, WsdlProject project ) {
		return new AddRestTestRequestDialog( title, description, project );
	}

	@Override
	public AddWsdlTestRequestDialog createWsdlDialog( WsdlProject project ) {
		return new AddWsdlTestRequestDialog( project );
	}

}
