package com.eviware.soapui.plugins.vcs;

/**
 * A screen that downloads a project from a repository. The program has no such screen, so the
 * integrations build none.
 */
public interface ImportProjectFromVcsGui {
}
