package com.eviware.soapui.impl.actions;

/**
 * Makes the silent importer of one kind of definition.
 */
public interface SilentApiImporterFactory {

    SilentApiImporter createSilentImporter();

    /**
     * The name of the definition format whose importer this factory makes.
     */
    String getFormatName();
}
