package com.l2fprod.common.swing.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Stand-in for the cell renderer of the l2fprod common components, which no registry serves: a
 * table cell renderer that shows the value's text.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer {
}
