package com.eviware.soapui.reporting;

import com.eviware.soapui.model.settings.Settings;

/**
 * A kind of report that can be written in the given formats to a folder.
 */
public interface GeneratableReport {

    /**
     * Also names the files a Jasper report writes.
     */
    String getName();

    /**
     * Writes the report in each format to the folder and gives the files written.
     */
    String[] generate(Settings settings, String[] formats, String folder) throws Exception;
}
