package com.eviware.soapui.model.project;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;

/**
 * A project: its APIs, tests and virtual services.
 */
public interface Project extends ModelItem {

    MockService getMockServiceByName(String name);

    MockService getRestMockServiceByName(String name);

    String getPath();

    void addProjectListener(ProjectListener listener);

    void removeProjectListener(ProjectListener listener);

    List<? extends Interface> getInterfaceList();

    List<? extends TestSuite> getTestSuiteList();

    default int getInterfaceCount() {
        // By default counts the whole interface list; a project with a cheaper count can override
        // this.
        return getInterfaceList().size();
    }

    default Interface getInterfaceAt(int index) {
        // The index follows the order of getInterfaceList; an index out of range throws
        // IndexOutOfBoundsException from List.get.
        return getInterfaceList().get(index);
    }

    /**
     * A project in this model is open once it is loaded.
     */
    default boolean isOpen() {
        return true;
    }

    /**
     * Whether the project's file could not be read; none is, unless the project says so.
     */
    default boolean isDisabled() {
        // Callers that skip disabled projects see every project as usable unless the project
        // overrides this.
        return false;
    }
}
