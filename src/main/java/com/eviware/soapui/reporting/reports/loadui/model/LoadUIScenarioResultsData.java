package com.eviware.soapui.reporting.reports.loadui.model;

import com.eviware.soapui.reporting.reports.common.ChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The results of one scenario of a load test run: rows (name, value) of its test results, load
 * targets and fastest and slowest test cases, its request counts and response times, and two
 * series of response times over the run.
 */
public class LoadUIScenarioResultsData {
    private final String scenarioName;
    private final List<Map<String, ?>> scenarioTestResults = new ArrayList<>();
    private final List<Map<String, ?>> loadTargets = new ArrayList<>();
    private final List<Map<String, ?>> topTestCases = new ArrayList<>();
    private final List<Map<String, ?>> bottomTestCases = new ArrayList<>();
    private long requests;
    private long failures;
    private final double[] responseTimes = new double[3];
    private final String[] seriesNames = new String[2];
    private final List<ChartData.PointData> firstSeries = new ArrayList<>();
    private final List<ChartData.PointData> secondSeries = new ArrayList<>();

    public LoadUIScenarioResultsData(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public List<Map<String, ?>> getScenarioTestResults() {
        return scenarioTestResults;
    }

    public List<Map<String, ?>> getLoadTargets() {
        return loadTargets;
    }

    public List<Map<String, ?>> getTopTestCases() {
        return topTestCases;
    }

    public List<Map<String, ?>> getBottomTestCases() {
        return bottomTestCases;
    }

    public void setRequests(long requests, long failures) {
        this.requests = requests;
        this.failures = failures;
    }

    public long getRequests() {
        return requests;
    }

    public long getFailures() {
        return failures;
    }

    public void setResponseTimes(double min, double average, double max) {
        responseTimes[0] = min;
        responseTimes[1] = average;
        responseTimes[2] = max;
    }

    /**
     * The least, average and greatest response time.
     */
    public double[] getResponseTimes() {
        return responseTimes;
    }

    public void setSeriesNames(String firstSeriesName, String secondSeriesName) {
        seriesNames[0] = firstSeriesName;
        seriesNames[1] = secondSeriesName;
    }

    public String[] getSeriesNames() {
        return seriesNames;
    }

    public List<ChartData.PointData> getFirstSeries() {
        return firstSeries;
    }

    public List<ChartData.PointData> getSecondSeries() {
        return secondSeries;
    }
}
