package com.eviware.soapui.reporting;

import java.util.Collections;
import java.util.List;

/**
 * The kinds of reports that the report engines offer for a model item report. The report engines
 * (Jasper templates) are not part of this build, so none is offered yet.
 */
public class ReportEngineRegistry {

    public static List<GeneratableReport> getAvailableReports(ModelItemReport<?> report) {
        return Collections.emptyList();
    }
}
