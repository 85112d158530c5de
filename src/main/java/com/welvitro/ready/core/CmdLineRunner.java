/*
 * Contract for a command-line run, exposing its project, settings, output locations, logger and
 * property arguments.
 */
package com.welvitro.ready.core;

import org.apache.log4j.Logger;

public interface CmdLineRunner {

    String getProjectFile();

    String getSettingsFile();

    String getOutputFolder();

    Logger getLog();

    String[] getProjectProperties();

}
