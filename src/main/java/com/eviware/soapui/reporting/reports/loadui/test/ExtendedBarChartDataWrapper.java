/*
 * Renders three named values as a bar chart image for a load test report, keeping the pie
 * wrapper's lifecycle: JavaFX rendering where available and the report data's chart generator
 * otherwise. All three values are parsed as floats, so each must be a numeric string.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.sun.javafx.collections.ObservableListWrapper;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Background;
import javafx.scene.layout.Border;

public class ExtendedBarChartDataWrapper extends ExtendedPieChartDataWrapper {

    public ExtendedBarChartDataWrapper(LoadUITestReportData loadUITestReportData, String title, String param1Name, String param1Value, String param2Name, String param2Value, String param3Name, String param3Value, String metricsTitle, String hintText) {
        super(loadUITestReportData, title, param1Name, param1Value, param2Name, param2Value, param3Name, param3Value, metricsTitle, hintText);
    }

    @Override
    protected void createNonFXChart() {
        if (loadUITestReportData == null) {
            return;
        }

        // Unlike the pie chart, the values are passed unchanged, one bar each; a non-numeric value
        // throws NumberFormatException.
        image = (BufferedImage) loadUITestReportData.getOverviewChart().getChartGenerator().
                createBarChart(chartWidth,chartHeight,getParam1Name(), Float.parseFloat(getParam1Value()), getParam2Name(), Float.parseFloat(getParam2Value()), getParam3Name(), Float.parseFloat(getParam3Value()));
    }

    @Override
    protected void createFXChart() {
        final JFXPanel fxPanel = new JFXPanel();
        // One series holds three bars, categorized by the param1 to param3 names.
        XYChart.Series<String, Number> series = new XYChart.Series<>(
                new ObservableListWrapper(Arrays.asList(new XYChart.Data(getParam1Name(), Float.parseFloat(getParam1Value())),
                        new XYChart.Data(getParam2Name(), Float.parseFloat(getParam2Value())),
                        new XYChart.Data(getParam3Name(), Float.parseFloat(getParam3Value())))
                ));

        BarChart chart = new BarChart<String, Number>(
                new CategoryAxis(), new NumberAxis(), new ObservableListWrapper<>(Arrays.asList(series))
        );

        chart.setBackground(Background.EMPTY);
        chart.setLegendVisible(false);
        chart.setPadding(Insets.EMPTY);
        chart.setBorder(Border.EMPTY);
        chart.setAnimated(false);
        chart.setVisible(true);

        // The chart gets a scene of the wrapper's size and the load-ui-report-styles.css
        // stylesheet from the classpath root before its snapshot is converted to a BufferedImage.
        Scene scene = new Scene(chart, chartWidth, chartHeight);
        scene.getStylesheets().add("/load-ui-report-styles.css");
        fxPanel.setScene(scene);
        fxPanel.setBounds(0,0,chartWidth,chartHeight);
        image = SwingFXUtils.fromFXImage(chart.snapshot(new SnapshotParameters(), null), null);

    }
}
