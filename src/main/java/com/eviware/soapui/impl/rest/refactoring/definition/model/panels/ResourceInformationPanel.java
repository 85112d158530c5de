/*
 * Shows two read-only text panes side by side, source on the left and destination on the right,
 * each in its own scroll pane. Callers either replace a pane's text or append lines to it.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;

public class ResourceInformationPanel extends JPanel {

    private JEditorPane sourcePane;
    private JEditorPane destinationPane;

    public ResourceInformationPanel() {
        // A one-row, two-column GridLayout gives the panes equal widths, and the order of the add
        // calls puts the source pane on the left.
        super(new GridLayout(1, 2));

        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        sourcePane = new JEditorPane();
        destinationPane = new JEditorPane();
        sourcePane.setBorder(null);
        destinationPane.setBorder(null);
        sourcePane.setEditable(false);
        destinationPane.setEditable(false);

        JScrollPane sourcePanelScrollPane = new JScrollPane();
        JScrollPane destinationPanelScrollPane = new JScrollPane();

        // This border paints only a vertical line on the source scroll pane's right edge, which
        // acts as a divider. The destination pane has an empty border, so the line is not doubled.
        sourcePanelScrollPane.setBorder(new LineBorder(Color.LIGHT_GRAY, 1) {
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                g.setColor(Color.LIGHT_GRAY);
                // Uses the component's width minus one, so the line falls on its last pixel
                // column. The x and y arguments are ignored.
                g.drawLine(c.getWidth() - 1, 0, c.getWidth() - 1, c.getHeight());
            }
        });

        destinationPanelScrollPane.setBorder(BorderFactory.createEmptyBorder());

        sourcePanelScrollPane.setViewportView(sourcePane);
        destinationPanelScrollPane.setViewportView(destinationPane);

        add(sourcePanelScrollPane);
        add(destinationPanelScrollPane);
    }

    public void setTextToSource(String text) {
        sourcePane.setText(text);
    }

    public void setTextToDestination(String text) {
        destinationPane.setText(text);
    }

    public void addLineToSource(String line) {
        // The newline is prepended, so appending "a" to an empty pane gives "\na", with a leading
        // blank line. Each call re-sets the whole text.
        sourcePane.setText(sourcePane.getText() + "\n" + line);
    }

    public void addLineToDestination(String line) {
        destinationPane.setText(destinationPane.getText() + "\n" + line);
    }
}
