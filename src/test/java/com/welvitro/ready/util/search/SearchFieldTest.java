package com.welvitro.ready.util.search;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchFieldTest {

    @Test
    public void theSearchFieldMarksTheLabelsThatMatchItsText() throws Exception {
        ComponentMarker marker = new ComponentMarker();
        JLabel endpoint = new JLabel("Service Endpoint");
        JLabel timeout = new JLabel("Socket timeout");
        // The mark must go inside the HTML markup, within the bold text, and leave the tags whole.
        JCheckBox preemptive = new JCheckBox("<html>Send <b>points</b> first</html>");
        AtomicInteger matches = new AtomicInteger();
        // Each component runs its callback when it matches, so the counter tells how many matched.
        marker.addComponent(endpoint, matches::incrementAndGet);
        marker.addComponent(timeout, matches::incrementAndGet);
        marker.addComponent(preemptive, matches::incrementAndGet);
        SearchField[] field = new SearchField[1];
        SwingUtilities.invokeAndWait(() -> field[0] = new SearchField(new SearchStateListener() {
            @Override
            public void search(String text) {
                marker.mark(text);
            }

            @Override
            public void searchFinished() {
                marker.unmarkAllMarked();
            }
        }));
        JTextField text = (JTextField) field[0].getComponent(0);
        // The search ignores case: "POINT" marks the lower-case "point" in the texts.
        SwingUtilities.invokeAndWait(() -> text.setText("POINT"));
        // Gives the search time to run; the empty invokeAndWait then lets whatever it queued
        // finish.
        Thread.sleep(900);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("<html>Service End" + SearchUtils.MARK_START + "point" + SearchUtils.MARK_END + "</html>", endpoint.getText());
        assertEquals("Socket timeout", timeout.getText());
        assertTrue(preemptive.getText(), preemptive.getText().contains("<b>" + SearchUtils.MARK_START + "point" + SearchUtils.MARK_END + "s</b>"));
        // Two of the three match; "Socket timeout" has no "point".
        assertEquals(2, matches.get());

        // Clearing the text restores every label at once, without waiting.
        SwingUtilities.invokeAndWait(() -> text.setText(""));
        assertEquals("Service Endpoint", endpoint.getText());
    }
}
