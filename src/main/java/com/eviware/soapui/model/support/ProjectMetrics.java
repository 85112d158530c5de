package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.ready.virt.mock.CustomMockService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Counts of the items of a project, as reports show them.
 */
public class ProjectMetrics {
    private final WsdlProjectPro project;

    public ProjectMetrics(WsdlProjectPro project) {
        this.project = project;
    }

    public int getTestCaseCount() {
        // A project without test suites gives 0.
        return project.getTestSuiteList().stream().mapToInt(WsdlTestSuite::getTestCaseCount).sum();
    }

    public int getTestStepCount() {
        return project.getTestSuiteList().stream().flatMap(suite -> suite.getTestCaseList().stream())
                .mapToInt(WsdlTestCase::getTestStepCount).sum();
    }

    public int getAssertionCount() {
        return project.getTestSuiteList().stream().flatMap(suite -> suite.getTestCaseList().stream())
                .mapToInt(ProjectMetrics::getAssertionCount).sum();
    }

    /**
     * The assertions of the steps of one test case.
     */
    public static int getAssertionCount(WsdlTestCase testCase) {
        int count = 0;
        for (WsdlTestStep step : testCase.getTestStepList()) {
            // An HTTP request step counts the assertions of its test request. Any other step
            // counts its own only when it is Assertable, and otherwise adds 0.
            Assertable assertable = step instanceof HttpTestRequestStep ? ((HttpTestRequestStep) step).getTestRequest()
                    : step instanceof Assertable ? (Assertable) step : null;
            count += assertable == null ? 0 : assertable.getAssertionCount();
        }
        return count;
    }

    public int getLoadTestCount() {
        // Load tests are counted from the project's configuration, not from loaded model items.
        return project.getConfig().sizeOfLoadUiTestArray();
    }

    public int getMockOperationCount() {
        // Counts SOAP mock services only; REST mocks are counted separately below.
        return project.getMockServiceList().stream().mapToInt(WsdlMockService::getMockOperationCount).sum();
    }

    public int getMockResponseCount() {
        return responses(project.getMockServiceList());
    }

    public int getRestMockActionCount() {
        return project.getRestMockServiceList().stream().mapToInt(RestMockService::getMockOperationCount).sum();
    }

    public int getRestMockResponseCount() {
        return responses(project.getRestMockServiceList());
    }

    public int getJmsMockServiceCount() {
        // The type must match exactly, case included.
        return (int) custom("JMS").count();
    }

    public int getJmsRouteCount() {
        return custom("JMS").mapToInt(CustomMockService::getMockOperationCount).sum();
    }

    public int getJmsVirtResponseCount() {
        // Each service is cast so that the shared response count can take it.
        return responses(custom("JMS").map(service -> (AbstractMockService<?, ?>) service).collect(Collectors.toList()));
    }

    public int getJdbcMockServiceCount() {
        return (int) custom("JDBC").count();
    }

    public int getJdbcOperationCount() {
        return custom("JDBC").mapToInt(CustomMockService::getMockOperationCount).sum();
    }

    public int getJdbcVirtResponseCount() {
        return responses(custom("JDBC").map(service -> (AbstractMockService<?, ?>) service).collect(Collectors.toList()));
    }

    private Stream<CustomMockService> custom(String type) {
        return project.getCustomMockServiceList().stream().filter(service -> type.equals(service.getMockServiceType()));
    }

    /**
     * Sums the responses of every operation of every service; an empty list gives 0.
     */
    private static int responses(List<? extends AbstractMockService<?, ?>> services) {
        int count = 0;
        for (AbstractMockService<?, ?> service : services) {
            for (MockOperation operation : service.getMockOperationList()) {
                // Operations of other kinds add nothing to the count.
                if (operation instanceof AbstractMockOperation) {
                    count += ((AbstractMockOperation<?, ?, ?>) operation).getMockResponseCount();
                }
            }
        }
        return count;
    }
}
