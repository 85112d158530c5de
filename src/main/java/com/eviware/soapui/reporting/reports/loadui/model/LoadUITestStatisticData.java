package com.eviware.soapui.reporting.reports.loadui.model;

import java.awt.Image;

import javax.swing.table.TableModel;

/**
 * A statistic of a load test run for its report: its title and its table, its chart or both.
 */
public class LoadUITestStatisticData {
    private final String title;
    private final TableModel tableData;
    private final Image chartImage;

    public LoadUITestStatisticData(String title, TableModel tableData, Image chartImage) {
        this.title = title;
        this.tableData = tableData;
        this.chartImage = chartImage;
    }

    public Boolean getIsChart() {
        return chartImage != null;
    }

    public String getTitle() {
        return title;
    }

    public TableModel getTableData() {
        return tableData;
    }

    public Image getChartImage() {
        return chartImage;
    }
}
