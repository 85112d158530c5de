/*
 * Pairs a chart title with a ChartGenerator that renders overview, pie, bar and scatter charts as
 * images. It also defines PointData, a point whose x value is an HH:mm:ss string. PointData can
 * merge two series into one continuous per-second timeline spanning both, which scatter charts use
 * as a shared category axis.
 */
package com.eviware.soapui.reporting.reports.common;

import java.awt.Image;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartData {

    public static final String ID = "ChartData";
    private String title;
    private ChartGenerator chartGenerator;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChartGenerator(ChartGenerator chartGenerator) {
        this.chartGenerator = chartGenerator;
    }

    public ChartGenerator getChartGenerator() {
        return chartGenerator;
    }

    /**
     * Pie and bar charts take name/value pairs and scatter charts take two point series;
     * ExtendedScatterChartWrapper casts the scatter result to BufferedImage.
     */
    public interface ChartGenerator {
        Image getOverviewChartImage ();

        Image createPieChart(int chartWidth, int chartHeight,
                             String param1Name, float param1Value, String param2Name, float param2Value);

        Image createBarChart(int chartWidth, int chartHeight,
                             String param1Name, float param1Value, String param2Name, float param2Value, String param3Name, float param3Value);

        Object createScatterChart(int chartWidth, int chartHeight, String xAxisTitle, String yAxisTitle,
                                                            List<PointData> firstSeries, List<PointData> secondSeries);
    }

    public static class PointData {
        /**
         * Expected as HH:mm:ss; values that do not parse are left out of the timeline bounds.
         */
        public String xValue;
        public double yValue;

        /**
         * Running earliest and latest times across both series; both stay null until some value
         * parses.
         */
        private static class ValueBoundaries {
            private Date startDate = null;
            private Date endDate = null;
        }

        public PointData(String xValue, double yValue) {
            this.xValue = xValue;
            this.yValue = yValue;
        }

        /**
         * Labels run from the earliest to the latest parsed time in steps of 1000 ms, with both
         * ends included. For example, points at 10:00:01 and 10:00:03 give 10:00:01, 10:00:02 and
         * 10:00:03. With the flag set, each label is padded with one space on each side. If no x
         * value parses, the list is empty.
         */
        public static ArrayList<String> getNormalizedTimeLine(List<PointData> firstSeries, List<PointData> secondSeries, boolean addSpaceAroundValues) {
            ValueBoundaries boundaries = new ValueBoundaries();
            ArrayList<String> collectiveCategories = new ArrayList<>();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

            updateBoundaries(firstSeries, boundaries, formatter);
            updateBoundaries(secondSeries, boundaries, formatter);
            if (boundaries.startDate != null && boundaries.endDate != null) {
                // The long millisecond value is passed to format as a Number and printed back in
                // HH:mm:ss.
                for (long i = boundaries.startDate.getTime(); i <= boundaries.endDate.getTime(); i += 1000) {
                    if (addSpaceAroundValues) {
                        collectiveCategories.add(" " + formatter.format(i) + " ");
                    } else {
                        collectiveCategories.add(formatter.format(i));
                    }
                }
            }

            return collectiveCategories;
        }

        /**
         * The first parsed value seeds both bounds. After that, each value can only lower the
         * start or raise the end.
         */
        private static void updateBoundaries(List<PointData> data, ValueBoundaries boundaries, SimpleDateFormat formatter) {
            Date parsedDate = null;
            for (PointData pointData : data) {
                try {
                    parsedDate = formatter.parse(pointData.xValue);
                } catch (ParseException e) {
                    // An unparsable x value is skipped and the scan goes on with the next point.
                    continue;
                }

                if (boundaries.startDate == null) {
                    boundaries.startDate = parsedDate;
                }
                if (boundaries.endDate == null) {
                    boundaries.endDate = parsedDate;
                }

                if (parsedDate.before(boundaries.startDate)) {
                    boundaries.startDate = parsedDate;
                }
                if (parsedDate.after(boundaries.endDate)) {
                    boundaries.endDate = parsedDate;
                }
            }
        }
    }


    }
