package com.eviware.soapui.model.project;

/**
 * The outcome of saving a project; a save that fails throws instead.
 */
public enum SaveStatus {
    SUCCESS
}
