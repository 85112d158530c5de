package com.welvitro.servicev.view.editorinspectors.renderer;

import com.eviware.soapui.ready.virt.VirtAssertionResult;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a result of a virt assertion in a list: the assertion's name and whether it passed, with
 * the message of a failure, in red where it failed.
 */
public class VirtAssertionResultCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Sets selection colours, font and plain text first, which the lines below override.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof VirtAssertionResult) {
            VirtAssertionResult result = (VirtAssertionResult) value;
            setText(result.getAssertionName() + (result.isPassed() ? " - VALID" : " - FAILED: " + result.getMessage()));
            // Red only when unselected, so the selection colour stays readable; super resets the
            // foreground each call, so a reused renderer does not stay red.
            if (!isSelected && !result.isPassed()) {
                setForeground(Color.RED);
            }
        }
        return this;
    }
}
