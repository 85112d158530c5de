package com.eviware.soapui.plugins;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * Adds APIs of some kind of definition to a project, asking the user for what it needs.
 */
public interface ApiImporter {

    /**
     * The APIs that were added.
     */
    List<Interface> importApis(Project project);
}
