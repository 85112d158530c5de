/*
 * Supplies dialogs that override setVisible to do nothing and answer getSelection from the
 * project's contents instead of from a user's pick. Each getSelection call scans the project's
 * interface list again. The REST dialogs return the first method of the first resource of the
 * first REST service; the WSDL dialog returns the first operation of the first WSDL interface. Any
 * of these returns null when something along that chain is missing.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

import java.util.Optional;

public class StubAddTestRequestDialogFactory implements AddTestRequestDialogFactory {

	@Override
	public AddRestTestRequestDialog createRestDialog( WsdlProject project ) {
		// The inherited selection field is never read by this getSelection, so setSelection has no
		// effect on the result.
		return new AddRestTestRequestDialog( project ) {
			@Override
			public void setVisible( boolean visible ) {
			}

			@Override
			public Object getSelection() {
				// Only the first AbstractRestService counts: if it has no resources, or its first
				// resource has no methods, the result is null even when a later one has methods.
				// Example: service A with zero resources followed by service B with one method
				// gives null.
				Optional<Interface<? extends Operation>> firstRestInterface =
					project.getInterfaceList().stream().filter(AbstractRestService.class::isInstance).findFirst();
				if (firstRestInterface.isPresent()) {
					AbstractRestService service = (AbstractRestService) firstRestInterface.get();
					if (service.getOperationCount() > 0) {
						RestResource resource = service.getOperationAt(0);
						if (resource.getRestMethodCount() > 0) {
							return resource.getRestMethodAt(0);
						}
					}
				}
				return null;
			}
		};
	}

	@Override
	public AddRestTestRequestDialog createRestDialog( String title, String description, WsdlProject project ) {
		// Matches the one-argument stub except that title and description go to the dialog's
		// constructor; the selection logic is duplicated, so a change to one must be copied to the
		// other.
		return new AddRestTestRequestDialog( title, description, project ) {
			@Override
			public void setVisible( boolean visible ) {
			}

			@Override
			public Object getSelection() {
				Optional<Interface<? extends Operation>> firstRestInterface =
					project.getInterfaceList().stream().filter(AbstractRestService.class::isInstance).findFirst();
				if (firstRestInterface.isPresent()) {
					AbstractRestService service = (AbstractRestService) firstRestInterface.get();
					if (service.getOperationCount() > 0) {
						RestResource resource = service.getOperationAt(0);
						if (resource.getRestMethodCount() > 0) {
							return resource.getRestMethodAt(0);
						}
					}
				}
				return null;
			}
		};
	}

	@Override
	public AddWsdlTestRequestDialog createWsdlDialog( WsdlProject project ) {
		return new AddWsdlTestRequestDialog( project ) {
			@Override
			public void setVisible( boolean visible ) {
			}

			@Override
			public Object getSelection() {
				// The filter skips REST services; the first WsdlInterface in list order gives its
				// operation at index 0, or null when it has no operations.
				Optional<Interface<? extends Operation>> firstWsdlInterface =
					project.getInterfaceList().stream().filter(WsdlInterface.class::isInstance).findFirst();
				if (firstWsdlInterface.isPresent()) {
					WsdlInterface service = (WsdlInterface) firstWsdlInterface.get();
					if (service.getOperationCount() > 0) {
						return service.getOperationAt(0);
					}
				}
				return null;
			}
		};
	}

}
