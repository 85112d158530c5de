package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.List;

import javax.swing.JComponent;

/**
 * Where the rows of a data source come from; its type names the kind, for example "Grid". A data
 * source of a step is read from its config, prepared when a run starts and then gives one row of
 * values after another, by property name.
 */
public interface DataSource {

    String getType();

    default void init(DataSourceConfig config, DataSourceContainer container) {
    }

    /**
     * Does nothing by default, for a source that needs no setup before a run.
     */
    default void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> records) throws Exception {
    }

    /**
     * True by default: a source with nothing to load counts as loaded.
     */
    default boolean isLoaded() {
        return true;
    }

    /**
     * The values of the next row, or null after the last one.
     */
    default StringToStringMap getNextRow(TestCaseRunner testRunner, TestCaseRunContext context) throws Exception {
        // The default null means a source that does not override this has no rows at all.
        return null;
    }

    /**
     * The editor of the data source's settings.
     */
    default JComponent getComponent() {
        // Null by default: the source has no editor.
        return null;
    }

    default void addExternalDependency(List<ExternalDependency> dependencies) {
    }

    /**
     * Does nothing by default, for a source that holds nothing to give back.
     */
    default void release() {
    }
}
