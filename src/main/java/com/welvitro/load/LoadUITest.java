/*
 * Declares a file import into a WsdlProject that returns a ProjectItem, plus a LoadTestFacade
 * getter and release().
 */
package com.welvitro.load;

import com.eviware.loadui.api.model.ProjectItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.load.facade.LoadTestFacade;

import java.io.File;
import java.io.IOException;

public interface LoadUITest {

    /**
     * Implementations may throw IOException.
     */
    ProjectItem importLoadUiProject(WsdlProject import_project, File file) throws IOException;

    LoadTestFacade getLoadTestFacade();

    void release();
}
