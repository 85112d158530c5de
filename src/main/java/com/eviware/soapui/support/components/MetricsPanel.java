package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * An overview of named sections, each a list of labelled values (metrics) and tables.
 */
public class MetricsPanel extends JPanel {
    /**
     * Insertion order is kept. Reusing a name replaces the map entry, but the old section stays on
     * the panel.
     */
    private final Map<String, MetricsSection> sections = new LinkedHashMap<>();

    public enum MetricType {
        STRING, URL
    }

    public MetricsPanel() {
        // A single column in which sections stack at full width with an 8 px margin.
        super(new MigLayout("wrap 1, fillx, insets 8", "[grow, fill]"));
    }

    public MetricsSection addSection(String name) {
        MetricsSection section = new MetricsSection(name);
        sections.put(name, section);
        add(section);
        return section;
    }

    public MetricsSection getSection(String name) {
        return sections.get(name);
    }

    /**
     * A titled part of the overview.
     */
    public static class MetricsSection extends JPanel {
        private final String name;

        public MetricsSection(String name) {
            // Two columns, label and value, with the value column growing. The 8 px bottom inset
            // separates sections.
            super(new MigLayout("wrap 2, fillx, insets 0 0 8 0", "[][grow, fill]"));
            this.name = name;
            addTitle();
        }

        private void addTitle() {
            JLabel title = new JLabel(name);
            title.setFont(title.getFont().deriveFont(Font.BOLD));
            title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, title.getForeground()));
            // The title spans both columns.
            add(title, "span 2, growx");
        }

        public Metric addMetric(String label, MetricType type) {
            // The label and the value fill one row together, so they must be added as a pair for
            // the two-column wrap.
            add(new JLabel(label));
            Metric metric = new Metric(type);
            add(metric.getLabel());
            return metric;
        }

        public JTable addTable(TableModel model) {
            JTable table = new JTable(model);
            // The header is added on its own because the table is not in a scroll pane, which
            // would otherwise show it.
            add(table.getTableHeader(), "span 2, growx");
            add(table, "span 2, growx");
            return table;
        }

        /**
         * Lays out what was added.
         */
        public void finish() {
            // Components added to a panel already shown need revalidate before they appear.
            revalidate();
            repaint();
        }

        /**
         * Removes the metrics and tables, keeping the title.
         */
        public void clear() {
            removeAll();
            // removeAll drops the title too, so it is added again.
            addTitle();
            finish();
        }
    }

    /**
     * One value of a section; a URL opens in the browser when clicked.
     */
    public static class Metric {
        private final MetricType type;
        private final JLabel label = new JLabel();

        Metric(MetricType type) {
            this.type = type;
        }

        JLabel getLabel() {
            return label;
        }

        public void set(String value) {
            if (type == MetricType.URL) {
                // Text, click listeners and cursor are copied from a link label built by
                // UISupport.
                JLabel link = UISupport.createLabelLink(value, value);
                label.setText(link.getText());
                for (java.awt.event.MouseListener listener : link.getMouseListeners()) {
                    label.addMouseListener(listener);
                }
                label.setCursor(link.getCursor());
            } else {
                label.setText(value);
            }
        }
    }
}
