package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Refactor Definition: updates the interface from a changed WSDL (a path or an address); the requests and test steps
 * of the operations that stay follow their new messages. A WSDL that doesn't load changes nothing and is reported.
 */
public class RefactorSoapInterfaceContextMenuAction extends AbstractSoapUIAction<WsdlInterface> {

    public RefactorSoapInterfaceContextMenuAction() {
        super("Refactor Definition", "Updates this interface from a changed WSDL, moving its requests to the new operations");
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
        // The prompt starts with the interface's current definition. A null answer means the
        // prompt was canceled, and nothing changes.
        String url = UISupport.prompt("Path or address of the changed WSDL", getName(), target.getDefinition());
        if (url == null) {
            return;
        }
        try {
            // Trimmed so spaces around a pasted path or address don't break loading. A definition
            // that fails to load is reported through the exception's own show().
            WsdlInterfaceFactory.updateInterface(target, url.trim(), true);
        } catch (InvalidDefinitionException e) {
            e.show();
        }
    }
}
