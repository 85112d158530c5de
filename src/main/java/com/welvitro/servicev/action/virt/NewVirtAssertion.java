/*
 * Context action on HTTP-based mock services that runs the standard add-assertion action on the
 * service's assertable.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddAssertionAction;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.welvitro.ready.license.protection.LicensedModule;

@ActionConfiguration(targetType = AbstractHttpMockService.class)
public class NewVirtAssertion extends LicensedAbstractSoapUIAction<AbstractMockService> {

    public NewVirtAssertion() {
        super("Add Assertion", "Adds an assertion to this Virt", LicensedModule.ServiceV);
    }

    @Override
    public void perform(AbstractMockService mockService, Object o) {
        // actionPerformed is called directly with a null event rather than from a Swing event.
        new AddAssertionAction(mockService.getAssertable()).actionPerformed(null);
    }
}
