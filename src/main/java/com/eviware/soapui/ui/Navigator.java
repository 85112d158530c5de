package com.eviware.soapui.ui;

/**
 * The tree of the items that the user works with.
 */
public interface Navigator {

    String getRootNodeName();
}
