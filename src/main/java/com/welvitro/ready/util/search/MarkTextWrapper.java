/*
 * Wraps a check box, label or radio button, remembering its original caption so a search term can
 * be highlighted in it and later restored. Any other component type gets an empty caption, so it
 * never matches and its text is never changed. ComponentMarker calls check to decide, mark to
 * highlight, and unmark to restore.
 */
package com.welvitro.ready.util.search;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class MarkTextWrapper {

    private final Component component;
    private final String originalCaption;
    private final String lowerCaseCaption;
    private final Runnable markCallback;

    public MarkTextWrapper(Component component, Runnable matchCallback) {
        this.component = component;

        String tempCaption = "";
        if (component instanceof JCheckBox) {
            JCheckBox jCheckBox = ((JCheckBox) component);
            tempCaption = jCheckBox.getText();
        } else if (component instanceof JLabel) {
            JLabel jLabel = (JLabel) component;
            tempCaption = jLabel.getText();
        } else if (component instanceof JRadioButton) {
            JRadioButton jRadioButton = (JRadioButton) component;
            tempCaption = jRadioButton.getText();
        }
        this.originalCaption = tempCaption;
        // Null text becomes empty so check can call contains without a null test, while
        // originalCaption itself may stay null.
        this.lowerCaseCaption = this.originalCaption == null ? "" : this.originalCaption.toLowerCase();
        this.markCallback = matchCallback;
    }

    public void mark(String textToMark) {
        // The caption is changed on the event dispatch thread; from any other thread the change is
        // queued with invokeLater, but the callback below still runs at once on the calling
        // thread.
        if (SwingUtilities.isEventDispatchThread()) {
            setComponentCaption(SearchUtils.markCaption(originalCaption, textToMark, SearchUtils.isHtml(lowerCaseCaption)));
        } else {
            SwingUtilities.invokeLater(() -> setComponentCaption(SearchUtils.markCaption(originalCaption, textToMark, SearchUtils.isHtml(lowerCaseCaption))));
        }

        if (markCallback != null) {
            markCallback.run();
        }
    }

    public void unmark() {
        // Unlike mark, this sets the caption directly on whatever thread calls it.
        setComponentCaption(originalCaption);
    }

    public boolean check(String key) {
        // Hidden components never match, and the key must already be lowercase because only the
        // caption is lowercased here.
        if (component.isVisible()) {
            if (lowerCaseCaption.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private void setComponentCaption(String caption) {
        if (component instanceof JCheckBox) {
            JCheckBox jCheckBox = ((JCheckBox) component);
            jCheckBox.setText(caption);
        } else if (component instanceof JLabel) {
            JLabel jLabel = (JLabel) component;
            jLabel.setText(caption);
        } else if (component instanceof JRadioButton) {
            JRadioButton jRadioButton = (JRadioButton) component;
            jRadioButton.setText(caption);
        }
    }

}
