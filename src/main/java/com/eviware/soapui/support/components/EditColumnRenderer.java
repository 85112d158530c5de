package com.eviware.soapui.support.components;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an edit link in a column of a table; the hand cursor shows over that column.
 */
public class EditColumnRenderer extends DefaultTableCellRenderer {
    private final JTable table;
    private final String label;
    private final MouseMotionAdapter cursorListener;

    public EditColumnRenderer(final JTable table, final int column, String label) {
        this.table = table;
        this.label = label;
        setHorizontalAlignment(SwingConstants.CENTER);
        cursorListener = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, so the hand shows only over real cells
                // of the column.
                boolean over = table.columnAtPoint(e.getPoint()) == column && table.rowAtPoint(e.getPoint()) >= 0;
                table.setCursor(over ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
            }
        };
        // The listener stays on the table until release is called. Call it when the renderer is
        // dropped, or the cursor keeps changing.
        table.addMouseMotionListener(cursorListener);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The cell value is passed as null, so every row shows the same label whatever the model
        // holds.
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        // The label is underlined through HTML markup, so it looks like a link.
        component.setText("<html><u>" + label + "</u></html>");
        return component;
    }

    public void release() {
        table.removeMouseMotionListener(cursorListener);
    }
}
