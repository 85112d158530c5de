package com.eviware.soapui.impl.support.loadsave;

/**
 * How a composite project is split into files: one file for each item, or one file for each
 * item's folder.
 */
public enum CompositeProjectFormat {
    FILE_PER_ITEM, FOLDER_PER_ITEM
}
