package com.eviware.soapui.model.project;

import com.eviware.soapui.model.iface.Interface;

/**
 * Told when an API is added to or removed from a project.
 */
public interface ProjectListener {

    void interfaceAdded(Interface iface);

    void interfaceRemoved(Interface iface);
}
