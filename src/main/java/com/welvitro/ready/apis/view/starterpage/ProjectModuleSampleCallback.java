package com.welvitro.ready.apis.view.starterpage;

import com.eviware.soapui.ui.AbstractSampleProjectImporter;

/**
 * Sample-project imports of the APIs module's starter page, under the "samples" callback name.
 */
public class ProjectModuleSampleCallback extends AbstractSampleProjectImporter {
}
