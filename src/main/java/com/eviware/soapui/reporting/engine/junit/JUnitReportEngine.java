package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.report.JUnitReportCollector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Writes the HTML page of the JUnit results of a run: per test suite, each test case with its
 * outcome.
 */
public class JUnitReportEngine {

    /**
     * Writes index.html to the folder and gives its URL, or null when it could not be written.
     */
    public static String createReport(String outputFolder, JUnitReportCollector collector, WsdlProject project, String style) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(escape(project.getName()))
                .append("</title></head><body><h1>").append(escape(project.getName())).append("</h1>");
        for (Map.Entry<String, List<JUnitReportCollector.Result>> suite : collector.getResults().entrySet()) {
            html.append("<h2>").append(escape(suite.getKey())).append("</h2><table>");
            for (JUnitReportCollector.Result result : suite.getValue()) {
                html.append("<tr><td>").append(escape(result.getTestCase())).append("</td><td>")
                        .append(result.getFailure() == null ? "PASSED" : "FAILED: " + escape(result.getFailure())).append("</td></tr>");
            }
            html.append("</table>");
        }
        html.append("</body></html>");
        try {
            File file = new File(outputFolder == null ? "." : outputFolder, "index.html").getAbsoluteFile();
            Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
            return file.toURI().toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String escape(String text) {
        return StringEscapeUtils.escapeHtml(text);
    }
}
