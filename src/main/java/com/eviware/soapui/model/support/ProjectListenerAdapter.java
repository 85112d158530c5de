package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.ProjectListener;

/**
 * A project listener that does nothing until a method is overridden.
 */
public class ProjectListenerAdapter implements ProjectListener {

    @Override
    public void interfaceAdded(Interface iface) {
    }

    @Override
    public void interfaceRemoved(Interface iface) {
    }
}
