package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestStatisticData;
import com.eviware.soapui.reporting.reports.support.LoadUIScenarioResultsWrapper;
import com.eviware.soapui.reporting.reports.support.LoadUITestStatisticWrapper;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The report on a run of a load test: the results of its scenarios and its statistics, from the
 * report data of the run.
 */
public class LoadUITestReport extends AbstractModelItemReport<LoadUITestPro> {
    private final LoadUITestReportData reportData;

    public LoadUITestReport(LoadUITestPro loadTest, LoadUITestReportData reportData) {
        super(loadTest, false, ReportTypeConfig.LOADUITEST);
        this.reportData = reportData;
    }

    /**
     * The data of the subreport "LoadUI Scenarios": each scenario's results.
     */
    public List<LoadUIScenarioResultsWrapper> getScenarioResults() {
        List<LoadUIScenarioResultsWrapper> results = new ArrayList<>();
        for (LoadUIScenarioResultsData scenario : reportData.getScenarioResults()) {
            results.add(new LoadUIScenarioResultsWrapper(reportData.getScenarioResults().size(), reportData, scenario, scenario.getScenarioName()));
        }
        return results;
    }

    /**
     * The data of the subreport "LoadUI Statistics": each statistic's table and chart.
     */
    public List<LoadUITestStatisticWrapper> getStatistics() {
        List<LoadUITestStatisticWrapper> statistics = new ArrayList<>();
        for (LoadUITestStatisticData statistic : reportData.getStatistics()) {
            statistics.add(new LoadUITestStatisticWrapper(statistic));
        }
        return statistics;
    }

    @Override
    public void onGenerate(StringToObjectMap context) {
    }

    @Override
    public TestPropertyHolder getModelItemReportParameters() {
        return null;
    }
}
