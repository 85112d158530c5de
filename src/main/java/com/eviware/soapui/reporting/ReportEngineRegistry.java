package com.eviware.soapui.reporting;

import com.eviware.soapui.reporting.engine.jasper.JasperGeneratableReport;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.reporting.support.ReportTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of reports that the report engines offer for a model item report: the Jasper reports
 * of its kind of model item.
 */
public class ReportEngineRegistry {

    public static List<GeneratableReport> getAvailableReports(ModelItemReport<?> report) {
        List<GeneratableReport> reports = new ArrayList<>();
        // Only an AbstractModelItemReport gets Jasper reports. Any other kind gets an empty list,
        // never null.
        if (report instanceof AbstractModelItemReport) {
            AbstractModelItemReport<?> modelItemReport = (AbstractModelItemReport<?>) report;
            // One report for each template of the item's report type.
            for (ReportTemplate template : SoapUIJasperReportManager.getInstance().getReports(modelItemReport.getReportType())) {
                reports.add(new JasperGeneratableReport(modelItemReport, template));
            }
        }
        return reports;
    }
}
