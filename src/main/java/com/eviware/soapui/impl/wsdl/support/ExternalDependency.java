package com.eviware.soapui.impl.wsdl.support;

/**
 * A file or folder outside the project file that an item of the project reads (such as the data
 * file of a data source).
 */
public interface ExternalDependency {
}
