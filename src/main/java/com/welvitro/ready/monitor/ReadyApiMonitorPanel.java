package com.welvitro.ready.monitor;

import com.eviware.soapui.model.Releasable;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.monitor.events.ReadyApiMonitorRuleNotification;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRule;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRuleType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

/**
 * The strip under the header of an editor that shows the message of the monitor rule of highest
 * priority that holds; it is hidden while none holds. The rules are checked while the panel is
 * shown, and the checks stop when it is taken away (its tab closed) or released.
 */
public class ReadyApiMonitorPanel extends JPanel implements Releasable {

    private final ReadyApiMonitorExecutor monitorExecutor;
    /**
     * Keyed by rule, so a rule's newer notification replaces its older one; a replaced key keeps
     * its place in the order.
     */
    private final Map<ReadyApiMonitorRule, ReadyApiMonitorRuleNotification> activeNotifications = new LinkedHashMap<>();
    private final JLabel messageLabel = new JLabel();

    public ReadyApiMonitorPanel(ModuleType moduleType) {
        super(new MigLayout("ins 4 8 4 8", "[grow, fill]", "[]"));
        monitorExecutor = new ReadyApiMonitorExecutor(Arrays.asList(ReadyApiMonitorRuleType.values()));
        add(messageLabel);
        // Hidden until some rule holds.
        setVisible(false);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Registered only while displayed, so a panel off screen gets no notifications; this runs
        // again each time the panel is added.
        EventBus.getEventBus().register(this);
        monitorExecutor.start();
    }

    @Override
    public void removeNotify() {
        // Stops the checks and the listening before the peer goes; release may also be called
        // directly.
        release();
        super.removeNotify();
    }

    @Handler
    public void onMonitorRuleNotification(ReadyApiMonitorRuleNotification notification) {
        // Notifications can arrive off the event thread, so the map and the label are only touched
        // on the event thread.
        SwingUtilities.invokeLater(() -> showNotification(notification));
    }

    private void showNotification(ReadyApiMonitorRuleNotification notification) {
        if (notification.isConformed()) {
            activeNotifications.put(notification.getMonitorRule(), notification);
        } else {
            activeNotifications.remove(notification.getMonitorRule());
        }
        // Highest priority wins; on equal priority the rule that has held longest stays shown,
        // since max keeps the first of equals.
        ReadyApiMonitorRuleNotification shown = activeNotifications.values().stream()
                .max(Comparator.comparingInt(ReadyApiMonitorRuleNotification::getPriority)).orElse(null);
        if (shown != null) {
            ReadyApiMonitorRule rule = shown.getMonitorRule();
            messageLabel.setText(rule.getMessage());
            messageLabel.setForeground(rule.getNotificationType() == ReadyApiMonitorRule.NotificationType.INFO
                    ? UIManager.getColor("Label.foreground") : GlobalStyles.getErrorColor());
        }
        // Hidden when no rule holds; revalidate lets the layout give back or take the strip's
        // space.
        setVisible(shown != null);
        revalidate();
    }

    @Override
    public void release() {
        monitorExecutor.release();
        EventBus.getEventBus().unregister(this);
    }
}
