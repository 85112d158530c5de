package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * WADL2Java: it runs the outside wadl2java tool, which this build does not hold, so the action stays disabled.
 */
public class Wadl2JavaAction extends AbstractSoapUIAction<RestService> {

    public Wadl2JavaAction() {
        super("WADL2Java", "Generates Java code from this service's WADL with the wadl2java tool");
        setEnabled(false);
    }

    @Override
    public void perform(RestService target, Object param) {
    }
}
