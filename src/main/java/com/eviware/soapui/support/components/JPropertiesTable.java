package com.eviware.soapui.support.components;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.awt.BorderLayout;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A table of the bean properties of an object, one row a property: read-only, free text, or one of
 * a set of options. A shadowed property shows asterisks instead of its value. A value changed in
 * the table of a model item is posted on the event bus, so that the navigator shows it.
 */
public class JPropertiesTable<T> extends JPanel {
    private static final Logger log = LoggerFactory.getLogger(JPropertiesTable.class);
    public static final Object[] BOOLEAN_OPTIONS = {Boolean.TRUE, Boolean.FALSE};

    private T bean;
    private final List<Row> rows = new ArrayList<>();
    private final PropertiesModel propertiesModel = new PropertiesModel();
    private final JLabel titleLabel = new JLabel();
    private final JTable table;

    public JPropertiesTable(String title) {
        this(title, null);
    }

    public JPropertiesTable(String title, T bean) {
        super(new BorderLayout());
        this.bean = bean;
        table = new JTable(propertiesModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                Object[] options = rows.get(row).options;
                return options == null ? super.getCellEditor(row, column) : new DefaultCellEditor(new JComboBox<>(options));
            }
        };
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setTitle(title);
        add(titleLabel, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public String getTitle() {
        return titleLabel.getText().isEmpty() ? null : titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title == null ? "" : title);
        titleLabel.setVisible(title != null);
    }

    public void addProperty(String caption, String name) {
        addRow(caption, name, false, null, false);
    }

    public void addProperty(String caption, String name, boolean editable) {
        addRow(caption, name, editable, null, false);
    }

    public void addProperty(String caption, String name, Object[] options) {
        addRow(caption, name, true, options, false);
    }

    public void addProperty(String caption, String name, Object[] options, boolean editable) {
        addRow(caption, name, editable, options, false);
    }

    public void addPropertyShadow(String caption, String name, boolean editable) {
        addRow(caption, name, editable, null, true);
    }

    /**
     * Shows the properties of this object from now on.
     */
    public void setPropertyObject(T bean) {
        this.bean = bean;
        for (Row row : rows) {
            row.property = findProperty(row.name);
        }
        propertiesModel.fireTableDataChanged();
    }

    private void addRow(String caption, String name, boolean editable, Object[] options, boolean shadow) {
        rows.add(new Row(caption, name, findProperty(name), editable, options, shadow));
        propertiesModel.fireTableDataChanged();
    }

    private PropertyDescriptor findProperty(String name) {
        if (bean == null) {
            return null;
        }
        try {
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (descriptor.getName().equals(name)) {
                    return descriptor;
                }
            }
        } catch (IntrospectionException e) {
            log.warn("Could not read the properties of " + bean, e);
        }
        return null;
    }

    private static class Row {
        final String caption;
        final String name;
        PropertyDescriptor property;
        final boolean editable;
        final Object[] options;
        final boolean shadow;

        Row(String caption, String name, PropertyDescriptor property, boolean editable, Object[] options, boolean shadow) {
            this.caption = caption;
            this.name = name;
            this.property = property;
            this.editable = editable;
            this.options = options;
            this.shadow = shadow;
        }
    }

    private class PropertiesModel extends AbstractTableModel {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Row row = rows.get(rowIndex);
            if (columnIndex == 0) {
                return row.caption;
            }
            Method getter = row.property == null ? null : row.property.getReadMethod();
            if (getter == null) {
                return null;
            }
            try {
                Object value = getter.invoke(bean);
                return row.shadow && value != null ? "********" : value;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            Row row = rows.get(rowIndex);
            return columnIndex == 1 && row.editable && row.property != null && row.property.getWriteMethod() != null;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            Method setter = rows.get(rowIndex).property.getWriteMethod();
            Class<?> type = setter.getParameterTypes()[0];
            if (rows.get(rowIndex).shadow && "********".equals(value)) {
                // the asterisks were committed as they were shown: the stored value stays
                return;
            }
            try {
                if ((type == boolean.class || type == Boolean.class) && value instanceof String) {
                    value = Boolean.valueOf((String) value);
                }
                if ((type == int.class || type == Integer.class) && value instanceof String) {
                    value = Integer.valueOf(((String) value).trim());
                }
                setter.invoke(bean, value);
                if (bean instanceof ModelItem) {
                    EventBus.getEventBus().post(new ModelItemUpdateMessage(rows.get(rowIndex).name, null, value,
                            ((ModelItem) bean).getId(), null, (ModelItem) bean));
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                log.warn("Could not set " + rows.get(rowIndex).caption + ": " + e.getMessage());
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
}
