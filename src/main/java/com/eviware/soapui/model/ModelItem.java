package com.eviware.soapui.model;

/**
 * An item of the project tree.
 */
public interface ModelItem {

    String getId();

    String getName();

    String getDescription();

    ModelItem getParent();
}
