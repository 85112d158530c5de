/*
 * Declares how callers obtain REST and WSDL test-request dialogs; implemented both by a factory of
 * real Swing dialogs and by a stub whose dialogs never show.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public interface AddTestRequestDialogFactory {

	AddRestTestRequestDialog createRestDialog( WsdlProject project );

	AddRestTestRequestDialog createRestDialog( String title, String description, WsdlProject project );

	AddWsdlTestRequestDialog createWsdlDialog( WsdlProject project );

}
