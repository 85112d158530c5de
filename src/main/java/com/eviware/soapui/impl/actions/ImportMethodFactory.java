package com.eviware.soapui.impl.actions;

/**
 * Makes the import method of a kind of definition; kept in the factory registry.
 */
public interface ImportMethodFactory {

    /**
     * Gives the import method that this factory offers.
     */
    ImportMethod createNewImportMethod();
}
