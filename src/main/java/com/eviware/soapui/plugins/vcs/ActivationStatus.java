package com.eviware.soapui.plugins.vcs;

/**
 * Whether an integration could take a project under version control.
 */
public enum ActivationStatus {
    /**
     * Only two outcomes; a failure carries no reason here.
     */
    SUCCESSFUL, FAILED
}
