package com.welvitro.ready.monitor;

import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.monitor.events.ReadyApiMonitorRuleNotification;
import com.welvitro.ready.monitor.rules.HighCpuLoadMonitorRule;
import com.welvitro.ready.monitor.rules.LowMemoryMonitorRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ReadyApiMonitorTest {

    /**
     * Collects notifications posted on the event bus. The queue is a blocking one, so the test can
     * wait for notifications delivered on another thread.
     */
    public static class Notifications {
        final BlockingQueue<ReadyApiMonitorRuleNotification> received = new LinkedBlockingQueue<>();

        @Handler
        public void onNotification(ReadyApiMonitorRuleNotification notification) {
            received.add(notification);
        }
    }

    @Test
    public void aRuleThatHoldsIsPostedAtEachCheckAndLoggedOnceWhileTheOtherStaysSilent() throws Exception {
        List<String> logLines = new ArrayList<>();
        // Keeps warnings and worse sent to the SoapUI logger, where a rule that holds is logged.
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getLevel().isGreaterOrEqual(Level.WARN)) {
                    logLines.add(event.getRenderedMessage());
                }
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        Logger.getLogger("com.eviware.soapui.SoapUI").addAppender(appender);
        Notifications notifications = new Notifications();
        EventBus.getEventBus().register(notifications);
        try {
            // The test relies on the rule with 0 holding at every check and the rule with
            // Double.MAX_VALUE never holding.
            LowMemoryMonitorRule holding = new LowMemoryMonitorRule(0);
            // The second argument is the priority the notification carries, checked as 1 below.
            ReadyApiMonitorTask holdingTask = new ReadyApiMonitorTask(holding, 1);
            ReadyApiMonitorTask silentTask = new ReadyApiMonitorTask(new HighCpuLoadMonitorRule(Double.MAX_VALUE), 0);
            // Two checks each: the holding rule is posted twice but logged only once.
            for (int check = 0; check < 2; check++) {
                holdingTask.run();
                silentTask.run();
            }
            for (int check = 0; check < 2; check++) {
                ReadyApiMonitorRuleNotification notification = notifications.received.poll(5, TimeUnit.SECONDS);
                assertNotNull(notification);
                assertSame(holding, notification.getMonitorRule());
                assertTrue(notification.isConformed());
                assertEquals(1, notification.getPriority());
            }
            // No third notification arrives; the silent rule posts nothing.
            assertNull(notifications.received.poll(300, TimeUnit.MILLISECONDS));
            assertEquals(1, logLines.size());
            assertTrue(logLines.get(0).startsWith("Only "));
        } finally {
            // Removed in finally, so a failure leaves no listener or appender behind for later
            // tests.
            EventBus.getEventBus().unregister(notifications);
            Logger.getLogger("com.eviware.soapui.SoapUI").removeAppender(appender);
        }
    }

    @Test
    public void thePanelOfATabShowsTheNotificationsAndItsClosingReleasesTheExecutor() throws Exception {
        ReadyApiMonitorPanel panel = new ReadyApiMonitorPanel(ModuleType.SOAPUI_NG);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel);
            frame.pack();
        });
        // Read by reflection once the panel is in a frame; its executor then holds two scheduled
        // tasks.
        Map<String, ScheduledFuture<?>> tasks = scheduledTasks(panel);
        assertEquals(2, tasks.size());
        // Hidden until a rule that holds is posted.
        assertFalse(panel.isVisible());

        LowMemoryMonitorRule rule = new LowMemoryMonitorRule(0);
        EventBus.getEventBus().post(new ReadyApiMonitorRuleNotification(rule, true, 1));
        // An empty invokeAndWait waits for the event thread to run what was queued before it, so
        // the panel's update is seen.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertTrue(panel.isVisible());
        assertTrue(((JLabel) panel.getComponent(0)).getText().startsWith("Only "));
        // The same rule posted as no longer holding hides the panel again.
        EventBus.getEventBus().post(new ReadyApiMonitorRuleNotification(rule, false, 1));
        SwingUtilities.invokeAndWait(() -> {
        });
        assertFalse(panel.isVisible());

        // Disposing the frame removes the panel, which cancels the tasks and leaves the map null.
        SwingUtilities.invokeAndWait(frame::dispose);
        assertNull(scheduledTasks(panel));
        // The tasks were taken before dispose, so their cancellation can still be checked.
        for (ScheduledFuture<?> task : tasks.values()) {
            assertTrue(task.isCancelled());
        }
    }

    /**
     * Reads the private fields monitorExecutor and monitorTaskFuturesMap by name. Renaming either
     * breaks this helper.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ScheduledFuture<?>> scheduledTasks(ReadyApiMonitorPanel panel) throws Exception {
        Field executorField = ReadyApiMonitorPanel.class.getDeclaredField("monitorExecutor");
        executorField.setAccessible(true);
        Field tasksField = ReadyApiMonitorExecutor.class.getDeclaredField("monitorTaskFuturesMap");
        tasksField.setAccessible(true);
        return (Map<String, ScheduledFuture<?>>) tasksField.get(executorField.get(panel));
    }
}
