/*
 * Renders two time series of load test points as a scatter chart image. It passes empty strings
 * for all pie parameters and replaces both drawing methods, so only its own axis labels, series
 * names and point lists are used. In JavaFX mode the x axis is the shared per-second timeline from
 * ChartData.PointData, and each point is placed on the category matching its own time.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.common.ChartData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.sun.javafx.collections.ObservableListWrapper;

import java.awt.image.BufferedImage;
import java.util.List;

import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Background;

public class ExtendedScatterChartWrapper extends ExtendedPieChartDataWrapper {

    private String xAxisLabel;
    private String yAxisLabel;

    private String firstSeriesName;
    private List<ChartData.PointData> firstSeriesPoints;

    private String secondSeriesName;
    private List<ChartData.PointData> secondSeriesPoints;

    /**
     * Both point lists must be non-null, because createFXChart builds the timeline from them and
     * iterates each one.
     */
    public ExtendedScatterChartWrapper(LoadUITestReportData loadUITestReportData, String title, String xAxisLabel, String yAxisLabel, String firstSeriesName, List<ChartData.PointData> firstSeriesPoints, String secondSeriesName, List<ChartData.PointData> secondSeriesPoints, String hintText) {
        super(loadUITestReportData, title, "", "", "", "", "", "", "", hintText);
        this.xAxisLabel = xAxisLabel;
        this.yAxisLabel = yAxisLabel;
        this.firstSeriesName = firstSeriesName;
        this.firstSeriesPoints = firstSeriesPoints;
        this.secondSeriesName = secondSeriesName;
        this.secondSeriesPoints = secondSeriesPoints;
    }

    @Override
    protected void createNonFXChart() {
        if (loadUITestReportData == null) {
            return;
        }

        // The generator gets both point lists and the axis titles, but not the series names.
        image = (BufferedImage) loadUITestReportData.getOverviewChart().getChartGenerator().
                createScatterChart(chartWidth, chartHeight, xAxisLabel, yAxisLabel, firstSeriesPoints, secondSeriesPoints);
    }

    @Override
    protected void createFXChart() {
        // The FX chart is drawn at 800 by 300. Because the size fields are shared, a generator
        // fallback after this point uses the same size.
        chartWidth = 800;
        chartHeight = 300;

        final JFXPanel fxPanel = new JFXPanel();
        // Categories are padded with spaces, since the flag is true, to match the padded x values
        // added to each series below. A point whose time string differs from every formatted
        // label, such as one that did not parse, has no matching category.
        final CategoryAxis xAxis = new CategoryAxis(new ObservableListWrapper<>(ChartData.PointData.getNormalizedTimeLine(firstSeriesPoints, secondSeriesPoints, true)));
        final NumberAxis yAxis = new NumberAxis();
        final ScatterChart scatterChart = new ScatterChart(xAxis, yAxis);

        xAxis.setLabel(xAxisLabel);
        yAxis.setLabel(yAxisLabel);

        scatterChart.setAnimated(false);
        scatterChart.setBackground(Background.EMPTY);

        XYChart.Series series1 = new XYChart.Series();
        series1.setName(firstSeriesName);
        for(ChartData.PointData pointData : firstSeriesPoints) {
            // Padded the same way as the axis labels, so " 10:00:02 " lands on that second's
            // category.
            series1.getData().add(new XYChart.Data(" " + pointData.xValue + " ", pointData.yValue));
        }

        XYChart.Series series2 = new XYChart.Series();
        series2.setName(secondSeriesName);
        for(ChartData.PointData pointData : secondSeriesPoints) {
            series2.getData().add(new XYChart.Data(" " + pointData.xValue + " ", pointData.yValue));
        }

        // Both series are added in one call, the first series first.
        scatterChart.getData().addAll(series1, series2);

        Scene scene = new Scene(scatterChart, chartWidth, chartHeight);
        scene.getStylesheets().add("/load-ui-report-styles.css");
        fxPanel.setScene(scene);
        fxPanel.setBounds(0,0,chartWidth,chartHeight);
        // The snapshot is taken after the scene has set the chart's size and stylesheet, and is
        // then converted to a BufferedImage.
        image = SwingFXUtils.fromFXImage(scatterChart.snapshot(new SnapshotParameters(), null), null);
    }
}
