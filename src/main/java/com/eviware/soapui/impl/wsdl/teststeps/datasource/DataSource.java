package com.eviware.soapui.impl.wsdl.teststeps.datasource;

/**
 * Where the rows of a data source come from; its type names the kind, for example "Grid".
 */
public interface DataSource {

    String getType();
}
