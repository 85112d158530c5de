package com.eviware.soapui.impl.wsdl.teststeps.datasource;

/**
 * A data source that virtual services can read their responses' values from as well as test steps.
 */
public interface MockDataSource extends DataSource {
}
