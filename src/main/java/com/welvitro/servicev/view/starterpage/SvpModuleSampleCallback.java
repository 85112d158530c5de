/*
 * Imports the two bundled sample projects through the inherited importSampleProject, passing
 * SvpModule.ID with each file. Each method returns that call's boolean result to the starter page.
 */
package com.welvitro.servicev.view.starterpage;

import com.eviware.soapui.ui.AbstractSampleProjectImporter;
import com.welvitro.servicev.SvpModule;

public class SvpModuleSampleCallback extends AbstractSampleProjectImporter {
    public static final String CALLBACK = "samples";

    public boolean importDataDrivenVirtProject() {
        return importSampleProject("ServiceV/Data-Driven-Virtualization-project.xml", SvpModule.ID);
    }

    public boolean importVirtualizationSampleProject() {
        return importSampleProject("Sample-Virtualization-project.xml", SvpModule.ID);
    }

}
