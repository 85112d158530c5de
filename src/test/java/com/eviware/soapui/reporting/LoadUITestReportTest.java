package com.eviware.soapui.reporting;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.reporting.reports.common.ChartData;
import com.eviware.soapui.reporting.reports.loadui.LoadUITestReport;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStatisticData;
import com.eviware.soapui.reporting.reports.loadui.test.ExtendedPieChartDataWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The report of a load test run: the report data that the load-testing engine hands in, through
 * the load-test report wrappers, written by the report engine and read back.
 */
public class LoadUITestReportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theLoadTestReportShowsTheScenariosResultsChartsAndStatisticTables() throws Exception {
        new JFXPanel();
        WsdlProjectPro project = new WsdlProjectPro();
        LoadUITestPro loadTest = (LoadUITestPro) project.addNewLoadUITest("Smoke", "request-1");

        LoadUITestReportData data = new LoadUITestReportData();
        LoadUIScenarioResultsData scenario = new LoadUIScenarioResultsData("Checkout");
        scenario.getScenarioTestResults().add(Map.of("name", "Buy", "value", "PASSED"));
        scenario.getLoadTargets().add(Map.of("name", "Virtual users", "value", 5));
        scenario.getTopTestCases().add(Map.of("name", "Browse", "value", "12 ms"));
        scenario.getBottomTestCases().add(Map.of("name", "Pay", "value", "840 ms"));
        scenario.setRequests(120, 3);
        scenario.setResponseTimes(12, 80, 840);
        scenario.setSeriesNames("Average", "Max");
        scenario.getFirstSeries().add(new ChartData.PointData("10:00:00", 80));
        scenario.getSecondSeries().add(new ChartData.PointData("10:00:01", 840));
        data.getScenarioResults().add(scenario);
        data.getStatistics().add(new LoadUITestStatisticData("Throughput",
                new DefaultTableModel(new Object[][]{{"Buy", 120, 3, 0.5}}, new Object[]{"Test case", "Requests", "Failures", "TPS"}),
                new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB)));
        data.getStatistics().add(new LoadUITestStatisticData("Errors",
                new DefaultTableModel(new Object[][]{{"Pay", "timeout", 2, 1, 0}}, new Object[]{"Test case", "Error", "Count", "First", "Last"}), null));

        GeneratableReport report = ReportEngineRegistry.getAvailableReports(new LoadUITestReport(loadTest, data)).get(0);
        assertEquals("LoadUI Test Report", report.getName());
        String[] files = report.generate(null, new String[]{"xml"}, folder.newFolder().getPath());
        String xml = new String(Files.readAllBytes(new File(files[0]).toPath()), StandardCharsets.UTF_8);

        for (String text : new String[]{"Smoke", "Scenario 1 of 1: Checkout", "PASSED", "Virtual users", "Browse", "840 ms",
                "Requests - Checkout", "Response time - Checkout", "Dispersion", "Throughput", "TPS", "0.5", "Errors", "timeout"}) {
            assertTrue(text + " in " + xml, xml.contains("[" + text + "]"));
        }
        // the pie, bar and scatter charts of the scenario and the chart of the first statistic
        assertEquals(xml, 4, xml.split("<image ").length - 1);
    }

    @Test
    public void thePieChartIsDrawnBeforeItsImageIsTaken() throws Exception {
        new JFXPanel();
        BufferedImage image = (BufferedImage) new ExtendedPieChartDataWrapper(new LoadUITestReportData(), "Requests",
                "Passed", "120", "Failed", "3", "", "", "Checkout", null).getImage();
        boolean drawn = false;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                drawn |= (image.getRGB(x, y) & 0xffffff) != 0;
            }
        }
        assertTrue("the chart image is blank", drawn);
    }
}
