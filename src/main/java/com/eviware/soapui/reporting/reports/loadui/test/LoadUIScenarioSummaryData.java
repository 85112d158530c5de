package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.support.ExportableJRBeanCollectionDataSource;
import com.eviware.soapui.support.MessageSupport;

import java.util.Arrays;
import java.util.Collections;

/**
 * The charts of a scenario's results, as the report's data sources of chart wrappers (title,
 * metricsTitle, hintText, image).
 */
public class LoadUIScenarioSummaryData {
    private static final MessageSupport messages = MessageSupport.getMessages(LoadUIScenarioSummaryData.class);

    /**
     * A pie of the passed and failed requests and a bar chart of the least, average and greatest
     * response time.
     */
    public static ExportableJRBeanCollectionDataSource buildScenarioDataSource(String name, LoadUITestReportData model, LoadUIScenarioResultsData data) {
        double[] times = data.getResponseTimes();
        return new ExportableJRBeanCollectionDataSource(name, Arrays.asList(
                new ExtendedPieChartDataWrapper(model, messages.get("Requests"), messages.get("Passed"), String.valueOf(data.getRequests()),
                        messages.get("Failed"), String.valueOf(data.getFailures()), "", "", data.getScenarioName(), null),
                new ExtendedBarChartDataWrapper(model, messages.get("ResponseTime"), messages.get("Min"), String.valueOf(times[0]),
                        messages.get("Avg"), String.valueOf(times[1]), messages.get("Max"), String.valueOf(times[2]), data.getScenarioName(), null)));
    }

    /**
     * A scatter chart of the scenario's two series of response times over the run.
     */
    public static ExportableJRBeanCollectionDataSource buildDispersionScenarioDataSource(String name, LoadUITestReportData model, LoadUIScenarioResultsData data) {
        return new ExportableJRBeanCollectionDataSource(name, Collections.singletonList(
                new ExtendedScatterChartWrapper(model, messages.get("Dispersion"), messages.get("Time"), messages.get("ResponseTime"),
                        data.getSeriesNames()[0], data.getFirstSeries(), data.getSeriesNames()[1], data.getSecondSeries(), null)));
    }
}
