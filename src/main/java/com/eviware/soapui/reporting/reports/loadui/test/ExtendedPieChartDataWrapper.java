/*
 * Produces a chart image for a load test report from string parameters, using JavaFX where it is
 * available and the report data's ChartGenerator otherwise. With JavaFX, the constructor puts a
 * blank placeholder in image and queues createFXChart on the FX application thread, which counts
 * down a latch when done. getImage waits on that latch when called from another thread, then falls
 * back to createNonFXChart if image is still null. Subclasses change the chart by overriding the
 * two create methods and share the size and image fields.
 */
package com.eviware.soapui.reporting.reports.loadui.test;

import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.RuntimeEnvironment;
import com.sun.javafx.collections.ObservableListWrapper;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Background;
import javafx.scene.layout.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendedPieChartDataWrapper {

    /**
     * Default size is 550 by 200 pixels; a subclass may change it before drawing.
     */
    protected int chartWidth = 550;
    protected int chartHeight = 200;

    private static final MessageSupport messages = MessageSupport.getMessages(ExtendedPieChartDataWrapper.class);
    private static final Logger logger = LoggerFactory.getLogger(ExtendedPieChartDataWrapper.class);

    protected final LoadUITestReportData loadUITestReportData;
    /**
     * Volatile because it is written on the FX application thread and read by getImage on the
     * caller's thread.
     */
    protected volatile BufferedImage image = null;
    /**
     * Counted down once, in a finally block after the FX rendering attempt, so waiting callers are
     * released even when drawing fails.
     */
    private final CountDownLatch fxChartDone = new CountDownLatch(1);

    private String param1Name;
    private String param1Value;
    private String param2Name;
    private String param2Value;
    private String param3Name;
    private String param3Value;
    private String title;
    private String hintText;
    private String metricsTitle;

    public ExtendedPieChartDataWrapper(LoadUITestReportData loadUITestReportData, String title, String param1Name, String param1Value, String param2Name, String param2Value, String param3Name, String param3Value, String metricsTitle, String hintText) {
        super();
        this.loadUITestReportData = loadUITestReportData;
        this.title = title;
        this.hintText = hintText;
        this.metricsTitle = metricsTitle;
        this.param1Name = param1Name;
        this.param1Value = param1Value;
        this.param2Name = param2Name;
        this.param2Value = param2Value;
        this.param3Name = param3Name;
        this.param3Value = param3Value;
        if (isFxSupported()){
            initChart();
        }
    }

    /**
     * Draws two slices, param1 minus param2 and param2. For example, param1 "100" and param2 "25"
     * give slices of 75 and 25, so param1 acts as the total. Returns without drawing when there is
     * no report data; param3 is not used.
     */
    protected void createNonFXChart() {

        if (loadUITestReportData == null) {
            return;
        }
        float param1ValueFloat = Float.parseFloat(getParam1Value());
        float param2ValueFloat = Float.parseFloat(getParam2Value());

        image = (BufferedImage) loadUITestReportData.getOverviewChart().getChartGenerator().createPieChart(chartWidth, chartHeight, getParam1Name(), param1ValueFloat - param2ValueFloat, getParam2Name(), param2ValueFloat);
    }

    protected void createFXChart() {
        //This call need to initialize JavaFX inside Swing
        final JFXPanel fxPanel = new JFXPanel();

        float param1ValueFloat = Float.parseFloat(getParam1Value());
        float param2ValueFloat = Float.parseFloat(getParam2Value());
        // Same split as the generator-based pie: the first slice is what remains after param2.
        ObservableList<PieChart.Data> values = new ObservableListWrapper<>(Arrays.asList(new PieChart.Data(getParam1Name(), param1ValueFloat - param2ValueFloat),
                new PieChart.Data(getParam2Name(), param2ValueFloat)));
        final PieChart pieChart = new PieChart(values);
        pieChart.setBackground(Background.EMPTY);
        pieChart.setLabelsVisible(false);
        pieChart.setLegendSide(Side.RIGHT);
        pieChart.setPadding(Insets.EMPTY);
        pieChart.setBorder(Border.EMPTY);
        pieChart.setVisible(true);

        Scene scene = new Scene(pieChart, chartWidth, chartHeight);
        scene.getStylesheets().add("/load-ui-report-styles.css");
        fxPanel.setScene(scene);
        fxPanel.setBounds(0,0,chartWidth,chartHeight);
        image = SwingFXUtils.fromFXImage(pieChart.snapshot(new SnapshotParameters(), null), null);

    }

    public String getParam1Name(){
        return param1Name;
    }

    public String getParam1Value(){
        return param1Value;
    }
    public String getParam2Name(){
        return param2Name;
    }

    public String getParam2Value(){
        return param2Value;
    }

    public String getParam3Name(){
        return param3Name;
    }

    public String getParam3Value(){
        return param3Value;
    }
    public String getTitle (){
        return title;
    }

    /**
     * Off the FX thread, the call blocks until the queued FX rendering has finished. On the FX
     * thread it does not wait, because the queued task could not run while this call holds that
     * thread. An interrupt ends the wait and restores the interrupt flag.
     */
    public Image getImage(){
        if (isFxSupported() && !Platform.isFxApplicationThread()){
            try {
                fxChartDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Tries the generator-based chart whenever nothing has been drawn yet.
        if (image == null){
            createNonFXChart();
        }
        return image;
    }

    /**
     * JavaFX rendering is skipped only on Linux in headless mode.
     */
    private boolean isFxSupported ()
    {
        if ( UISupport.isLinux() && RuntimeEnvironment.isHeadless())
            return false;
        return true;
    }

    /**
     * In the non-FX branch, any exception is logged and the image is left to the blank fallback
     * below. In the FX branch, a placeholder of the chart size is set first, so image is not null
     * while the FX task is pending. If createFXChart throws, the generator-based chart is drawn
     * instead, and the latch is counted down either way.
     */
    private void initChart (){
        if (!isFxSupported()) {
            try {
                createNonFXChart();
            } catch (Exception e) {
                logger.error(messages.get("LoadUITestResultsWrapper.Error.UnableToGenerateOneOfTheCharts"), e);
            }
        }else{
            image = new BufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB);
            Platform.runLater(() -> {
                try{
                    createFXChart();
                }catch (Exception e){
                    createNonFXChart();
                }finally{
                    fxChartDone.countDown();
                }
            });
        }
        // Leaves a blank image of the chart size when the non-FX path drew nothing.
        if (image==null){
            image = new BufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB);
        }
    }

    public String getMetricsTitle() {
        return metricsTitle;
    }

    public void setMetricsTitle(String testMetricsTitle) {
        this.metricsTitle = testMetricsTitle;
    }

    public String getHintText() {
        return hintText;
    }
}
