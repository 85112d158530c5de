package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.config.DataSourceStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JDBCConnectionDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.JdbcDataSource;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;

/**
 * A step that reads rows from its data source: each run puts the values of the next row into the
 * step's properties, which later steps expand. The data source is prepared on the first run.
 */
public class WsdlDataSourceTestStep extends WsdlTestStep implements TestPropertyHolder {
    public static final String STEP_TYPE = "datasource";

    private final DataSourceStepConfig dataSourceStepConfig;
    private final DataSourceContainer dataSourceContainer;
    private final StringToStringMap values = new StringToStringMap();

    public WsdlDataSourceTestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
        // A new step has no config element yet, and changeType below needs one.
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        dataSourceStepConfig = (DataSourceStepConfig) config.getConfig().changeType(DataSourceStepConfig.type);
        // A config without a data source gets a new one; a missing or unknown type gives a grid
        // source.
        DataSourceConfig dataSourceConfig = dataSourceStepConfig.getDataSource() == null
                ? dataSourceStepConfig.addNewDataSource() : dataSourceStepConfig.getDataSource();
        DataSource dataSource = createDataSource(dataSourceConfig.getType());
        dataSourceContainer = new DataSourceContainer(getName(), dataSource, this);
        // Saved names are added before the listener below is attached, so loading them does not
        // write the config back.
        for (String name : dataSourceStepConfig.getPropertyList()) {
            dataSourceContainer.addProperty(name);
        }
        dataSourceContainer.addTestPropertyListener(new PropertyNamesSaver());
        // Runs after the listener is attached, so any property that init adds is saved to the
        // config.
        dataSource.init(dataSourceConfig, dataSourceContainer);
    }

    /**
     * Any type other than the two JDBC ones, null included, gives a GridDataSource.
     */
    private static DataSource createDataSource(String type) {
        if (JdbcDataSource.TYPE.equals(type)) {
            return new JdbcDataSource();
        }
        if (JDBCConnectionDataSource.TYPE.equals(type)) {
            return new JDBCConnectionDataSource();
        }
        return new GridDataSource();
    }

    public DataSourceContainer getDataSourceContainer() {
        return dataSourceContainer;
    }

    public DataSource getDataSource() {
        return dataSourceContainer.getDataSource();
    }

    /**
     * Puts the next row's values into the properties; fails when the data source can not be read
     * or has no row left.
     */
    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        try {
            // The source is prepared only while it is not loaded; later runs read on from the next
            // row.
            if (!getDataSource().isLoaded()) {
                getDataSource().prepare(testRunner, context, new ArrayList<>());
            }
            StringToStringMap row = getDataSource().getNextRow(testRunner, context);
            // Running past the last row fails the step; the previous row's values stay in place.
            if (row == null) {
                throw new IllegalStateException("No more rows in the data source of [" + getName() + "]");
            }
            // The row replaces all values, so a name missing from this row reads as null, not as
            // the previous row's value.
            values.clear();
            values.putAll(row);
            result.setResponseContent(row.toString());
            result.setStatus(TestStepResult.TestStepStatus.OK);
        } catch (Exception e) {
            result.setError(e);
        }
        // The timer stops after the catch, so failed runs are timed too.
        result.stopTimer();
        return result;
    }

    @Override
    public String[] getPropertyNames() {
        return dataSourceContainer.getPropertyNames();
    }

    @Override
    public String getPropertyValue(String name) {
        // Values live only in memory and are null until a row has been read; the names come from
        // the container.
        return values.get(name);
    }

    @Override
    public void setPropertyValue(String name, String value) {
        // Changes only the current row in memory; the next run replaces it.
        values.put(name, value);
    }

    @Override
    public String getPropertiesLabel() {
        return "Data Source Properties";
    }

    /**
     * Keeps the config's property names in the container's order.
     */
    private class PropertyNamesSaver implements TestPropertyListener {
        /**
         * Rewrites the whole name list on every add, remove, rename or move.
         */
        private void save() {
            dataSourceStepConfig.setPropertyArray(dataSourceContainer.getPropertyNames());
        }

        public void propertyAdded(String name) {
            save();
        }

        public void propertyRemoved(String name) {
            save();
        }

        public void propertyRenamed(String oldName, String newName) {
            save();
        }

        /**
         * Values are not part of the config, so nothing is saved.
         */
        public void propertyValueChanged(String name, String oldValue, String newValue) {
        }

        public void propertyMoved(String name, int oldIndex, int newIndex) {
            save();
        }
    }
}
