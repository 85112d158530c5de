package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A report on a model item: its metrics by section (name, value and icon), refreshed when the
 * report is generated.
 */
public abstract class AbstractModelItemReport<T extends AbstractWsdlModelItem<?>> implements ModelItemReport<T> {
    private static final String DEFAULT_SECTION = "Metrics";

    private final T modelItem;
    private final boolean hasMetrics;
    private final ReportTypeConfig.Enum reportType;
    private final Map<String, Map<String, Object[]>> metrics = new LinkedHashMap<>();

    protected AbstractModelItemReport(T modelItem, boolean hasMetrics, ReportTypeConfig.Enum reportType) {
        this.modelItem = modelItem;
        this.hasMetrics = hasMetrics;
        this.reportType = reportType;
    }

    @Override
    public T getModelItem() {
        return modelItem;
    }

    public ReportTypeConfig.Enum getReportType() {
        return reportType;
    }

    public boolean hasMetrics() {
        return hasMetrics;
    }

    /**
     * The metrics by section, each a value and an icon by name.
     */
    public Map<String, Map<String, Object[]>> getMetrics() {
        return metrics;
    }

    protected void addMetric(String section, String name, Object value, String icon) {
        metrics.computeIfAbsent(section, key -> new LinkedHashMap<>()).put(name, new Object[]{value, icon});
    }

    protected void addMetric(String name, Object value, String icon) {
        addMetric(DEFAULT_SECTION, name, value, icon);
    }

    protected void updateMetric(String section, String name, Object value, String icon) {
        addMetric(section, name, value, icon);
    }

    protected void updateMetric(String name, Object value, String icon) {
        addMetric(DEFAULT_SECTION, name, value, icon);
    }

    /**
     * Called as the report is generated, with the values of the generation.
     */
    public abstract void onGenerate(StringToObjectMap context);

    public abstract TestPropertyHolder getModelItemReportParameters();
}
