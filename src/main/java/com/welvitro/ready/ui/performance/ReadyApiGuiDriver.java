/*
 * Runs a test found by id and blocks the calling thread until the test monitor reports no running
 * tests, then returns a response timed by a stopwatch. Runnable tests are run directly. Load tests
 * are started on the Swing event thread and polled until they show up as running.
 */
package com.welvitro.ready.ui.performance;

import com.eviware.loadui.ui.actions.toolbar.RunAndStopLoadUITestAction;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.load.impl.LoadUITestUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.time.StopWatch;

public class ReadyApiGuiDriver extends CommonGuiDriver implements ReadyApiGuiDriverMBean {

    /**
     * A static shared field handed to every RunAndStopLoadUITestAction. It is not assigned
     * anywhere in this class.
     */
    public static LoadUITestUtils loadUITestUtils;

    @Override
    public GuiDriverResponse runTest(String id) {
        StopWatch watch = new StopWatch();
        watch.start();
        final ModelItem modelItem = getModelItemById(id);
        // The stopwatch starts before the lookup, so even the not-found error carries a measured
        // time.
        if (modelItem == null) return makeErrorResponse(watch, null, new Exception("Model item not found."));

        try {


            if (modelItem instanceof TestRunnable) {
                ((TestRunnable) modelItem).run(new StringToObjectMap(), false);
            } else if (modelItem instanceof LoadUITestPro) {
                // The action is queued on the event thread and this thread does not wait for it,
                // which is why the polling below is needed.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        new RunAndStopLoadUITestAction(loadUITestUtils, EventBus.getEventBus())
                                .perform((LoadTestModelItem) modelItem, null);
                    }
                });

                // wait up to 10 seconds for the load test to start
                int tries = 0;
                // 100 tries of 100 ms give the 10-second limit quoted in the error message.
                while (tries < 100 && !ApplicationEnvironment.getTestMonitor().hasRunningTests()) {
                    tries++;
                    Thread.sleep(100);
                }

                if (!ApplicationEnvironment.getTestMonitor().hasRunningTests())
                    return makeErrorResponse(watch, modelItem, new Exception("The load test was not run in 10 seconds after running or stopped too quickly"));
            }


            // This waits on every test the monitor tracks, not only this one, and has no timeout.
            while (ApplicationEnvironment.getTestMonitor().hasRunningTests())
                Thread.sleep(100);

            return makeSuccessResponse(watch, modelItem);
        } catch (Exception e) {
            return makeErrorResponse(watch, modelItem, e);
        }

    }

}
