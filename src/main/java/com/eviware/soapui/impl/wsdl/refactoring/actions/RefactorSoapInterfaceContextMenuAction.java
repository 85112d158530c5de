package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Refactor Definition: WSDL refactoring is not part of this build, so the action stays disabled.
 */
public class RefactorSoapInterfaceContextMenuAction extends AbstractSoapUIAction<WsdlInterface> {

    public RefactorSoapInterfaceContextMenuAction() {
        super("Refactor Definition", "Updates this interface from a changed WSDL, moving its requests to the new operations");
        setEnabled(false);
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
    }
}
