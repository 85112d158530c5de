package com.eviware.soapui.ui;

import com.eviware.soapui.model.iface.Interface;

/**
 * The number of load tests that exercise an API, for the API statistics of a project.
 */
public interface LoadTestStatisticsProvider {

    /**
     * Zero when no load test exercises the API.
     */
    int getLoadTestCount(Interface api);
}
