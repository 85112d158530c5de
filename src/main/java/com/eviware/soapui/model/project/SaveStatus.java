package com.eviware.soapui.model.project;

/**
 * How saving a project ended.
 */
public enum SaveStatus {
    SUCCESS, FAILED
}
