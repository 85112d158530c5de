package com.eviware.soapui.support.swing;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Makes the tables of the program's panels.
 */
public class JTableFactory {
    private static final JTableFactory instance = new JTableFactory();

    public static JTableFactory getInstance() {
        return instance;
    }

    public JXTable makeJXTable(TableModel model) {
        JXTable table = new JXTable(model);
        // Sorting is off, so view rows stay in model order and a view index equals the model
        // index.
        table.setSortable(false);
        return table;
    }
}
