package com.eviware.soapui.model.project;

/**
 * The outcome of saving a project: a save into a folder that fails tells so; the others throw
 * instead.
 */
public enum SaveStatus {
    /**
     * Callers must still catch exceptions, since only a save into a folder returns FAILED.
     */
    SUCCESS, FAILED
}
