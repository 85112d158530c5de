package com.eviware.soapui.reporting.reports.loadui.model;

import com.eviware.soapui.reporting.reports.common.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a run of a load test that its report shows, as the load-testing engine hands
 * them in: the overview chart (with the generator that draws charts where JavaFX can't), the
 * results of each scenario and the statistics.
 */
public class LoadUITestReportData {
    private final ChartData overviewChart = new ChartData();
    private final List<LoadUIScenarioResultsData> scenarioResults = new ArrayList<>();
    private final List<LoadUITestStatisticData> statistics = new ArrayList<>();

    public ChartData getOverviewChart() {
        return overviewChart;
    }

    public List<LoadUIScenarioResultsData> getScenarioResults() {
        return scenarioResults;
    }

    public List<LoadUITestStatisticData> getStatistics() {
        return statistics;
    }
}
