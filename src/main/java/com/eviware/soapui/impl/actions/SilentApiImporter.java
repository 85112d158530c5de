package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.net.URL;
import java.util.Collection;

/**
 * Adds the APIs of a definition at an address to a project without asking the user anything.
 */
public interface SilentApiImporter {

    /**
     * Ask before importApi whether this importer handles the address.
     */
    boolean acceptsURL(URL url);

    /**
     * Returns the interfaces it added to the project.
     */
    Collection<Interface> importApi(URL url, WsdlProject project);
}
