/*
 * Imports discovered REST requests into a project as a background job, one request at a time,
 * reporting progress through the monitor. For each request that is a key in the request map, it
 * builds a REST service and, if a target test case was set, appends a REST request step with a
 * unique name. A cancel flag is checked between requests. After the loop it can start load test
 * creation for the target test case. Both setters must be called before construct runs.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.Registries;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServicesCreatorWorker implements Worker {
    private final static Logger logger = Logger.getLogger(ServicesCreatorWorker.class);

    private WsdlProject project;
    private List<DiscoveredRequest> discoveredRequests;

    private ProRestServiceBuilder serviceBuilder;
    private Map<DiscoveredRequest, Object> requestMap;
    /**
     * Volatile so that a write by onCancel on one thread is seen by the loop in construct running
     * on another.
     */
    private volatile boolean cancelled = false;
    private WsdlTestCase targetTestCase;
    private boolean generateLoadTest;


    public ServicesCreatorWorker(WsdlProject project,
                                 List<DiscoveredRequest> discoveredRequests,
                                 Map<DiscoveredRequest, Object> requestMap,
                                 ProRestServiceBuilder serviceBuilder) {
        this.project = project;
        this.discoveredRequests = discoveredRequests;
        this.requestMap = requestMap;
        this.serviceBuilder = serviceBuilder;
    }

    @Override
    public Object construct(XProgressMonitor monitor) {
        int processedRecords = 0;
        for (DiscoveredRequest discoveredRequest : discoveredRequests) {
            // Only requests that are keys in requestMap are imported; the map's values are never
            // read here.
            if (!requestMap.containsKey(discoveredRequest)) {
                continue;
            }

            // Cancellation is checked only between requests, so the request in progress finishes;
            // returning early also skips load test creation.
            if (cancelled) {
                return null;
            }
            try {
                RestRequest restRequest = serviceBuilder.createRestServiceHeadless(project, discoveredRequest);
                // A step is added only when the builder returned a request and a target test case
                // was set; otherwise the service is still created.
                if (restRequest != null && targetTestCase != null) {
                    String stepName = generateStepName(restRequest);
                    targetTestCase.insertTestStep(RestRequestStepFactory.createConfig(restRequest, stepName), -1);
                }
                // Progress counts only requests that were imported without an exception; a failure
                // is logged and the loop moves on to the next request.
                monitor.setProgress(++processedRecords, null);
            } catch (Exception e) {
                logger.error("Error importing discovered request", e);
            }
        }
        // Runs once, after the loop, and only when construct was not cancelled.
        if (generateLoadTest) {
            Registries.getActionRegistry().getAction("AddNewLoadTestFromTestCaseAction")
                    .perform(targetTestCase, ReadyApiActions.CREATE_LOAD_TEST_FROM_REST_DISCOVERY);
        }
        return null;
    }

    private String generateStepName(RestRequest restRequest) {
        String methodName = restRequest.getRestMethod().getName();
        String uniqueName = methodName + " - " + restRequest.getName();
        String tempName = uniqueName;
        int count = 1;
        // Appends a counter until the trimmed name is unused, e.g. "GET - users" taken gives "GET
        // - users 1", then "GET - users 2".
        while (targetTestCase.getTestStepByName(tempName.trim()) != null) {
            tempName = uniqueName + " " + count++;
        }
        return tempName;
    }

    @Override
    public void finished() {

    }

    @Override
    public boolean onCancel() {
        cancelled = true;
        // Returning true accepts the cancel request; the worker stops at its next check in
        // construct.
        return true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void setTargetTestCase(WsdlTestCase targetTestCase) {
        this.targetTestCase = targetTestCase;
    }

    public void setGenerateLoadTest(boolean generateLoadTest) {
        this.generateLoadTest = generateLoadTest;
    }
}
