package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.SoapUITools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Records which operations of the project's APIs the request steps of a run called, and writes
 * the coverage of each API as an HTML page.
 */
public class CoverageBuilder implements TestRunListener {
    /**
     * A concurrent set, so steps reported on different threads can add to it at the same time.
     */
    private final Set<ModelItem> coveredOperations = ConcurrentHashMap.newKeySet();
    private WsdlProject project;

    public void init(WsdlProject project) {
        this.project = project;
        // Clears the record, so each init starts a new report.
        coveredOperations.clear();
    }

    @Override
    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        // Steps with status UNKNOWN do not count as having called their operation.
        if (result.getTestStep() instanceof HttpRequestTestStep && result.getStatus() != TestStepResult.TestStepStatus.UNKNOWN) {
            AbstractHttpRequest<?> request = ((HttpRequestTestStep) result.getTestStep()).getHttpRequest();
            if (request instanceof WsdlRequest) {
                // SOAP requests count their operation and REST requests their method. This matches
                // the items that collectOperations and appendOperations treat as operations.
                coveredOperations.add(((WsdlRequest) request).getOperation());
            } else if (request instanceof RestRequest) {
                coveredOperations.add(((RestRequest) request).getRestMethod());
            }
        }
    }

    @Override
    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    /**
     * Writes coverage.html to the folder: per API, each operation with whether it was called.
     */
    public void exportReport(String folder, boolean openReport) throws IOException {
        // Every name is HTML-escaped, so it shows as text and not as markup.
        StringBuilder html = new StringBuilder("<html><body><h1>Coverage of ").append(StringEscapeUtils.escapeHtml(project.getName())).append("</h1>");
        for (Interface iface : project.getInterfaceList()) {
            html.append("<h2>").append(StringEscapeUtils.escapeHtml(iface.getName())).append("</h2><table>");
            // Walks the tree in the same way as collectOperations, so the page lists the same
            // operations that the percentage counts.
            appendOperations(html, iface.getChildren());
            html.append("</table>");
        }
        File file = new File(folder, "coverage.html");
        // Replaces any existing coverage.html in the folder.
        Files.write(file.toPath(), html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        if (openReport) {
            SoapUITools.openURL(file.toURI().toString());
        }
    }

    /**
     * The share, in percent, of the API's operations that the recorded runs called; 0 for an API
     * without operations.
     */
    public int getCoveragePercent(Interface iface) {
        List<ModelItem> operations = new ArrayList<>();
        collectOperations(iface.getChildren(), operations);
        long covered = operations.stream().filter(coveredOperations::contains).count();
        // Integer division rounds down: for example, 3 of 8 operations called gives 300 / 8 = 37.
        return operations.isEmpty() ? 0 : (int) (covered * 100 / operations.size());
    }

    private void collectOperations(List<? extends ModelItem> items, List<ModelItem> operations) {
        for (ModelItem item : items) {
            // Resources are treated as containers, not operations, so the walk goes down into them
            // until it reaches their methods.
            if (item instanceof Operation && !(item instanceof RestResource)) {
                operations.add(item);
            } else {
                collectOperations(item.getChildren(), operations);
            }
        }
    }

    private void appendOperations(StringBuilder html, List<? extends ModelItem> items) {
        for (ModelItem item : items) {
            if (item instanceof Operation && !(item instanceof RestResource)) {
                html.append("<tr><td>").append(StringEscapeUtils.escapeHtml(item.getName())).append("</td><td>")
                        .append(coveredOperations.contains(item) ? "covered" : "not covered").append("</td></tr>");
            } else {
                appendOperations(html, item.getChildren());
            }
        }
    }
}
