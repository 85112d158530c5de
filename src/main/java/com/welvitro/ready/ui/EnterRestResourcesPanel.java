package com.welvitro.ready.ui;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for the paths of REST resources, one a line.
 */
public class EnterRestResourcesPanel extends WizardStepPanel {
    public static final String RESOURCES = "resources";
    /**
     * Starts with the root path, so leaving at once gives one resource, "/".
     */
    private final JTextArea resources = new JTextArea("/");

    public EnterRestResourcesPanel() {
        super("Enter the REST resources");
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("Paths of the resources, one a line"), BorderLayout.NORTH);
        add(new JScrollPane(resources), BorderLayout.CENTER);
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        List<String> paths = new ArrayList<>();
        // Blank lines are skipped and each path gets a leading slash, so " users " becomes
        // "/users"; trim also drops a trailing carriage return.
        for (String line : resources.getText().split("\n")) {
            if (!line.trim().isEmpty()) {
                paths.add(line.trim().startsWith("/") ? line.trim() : "/" + line.trim());
            }
        }
        if (paths.isEmpty()) {
            UISupport.showErrorMessage("Enter at least one resource path");
            return false;
        }
        context.put(RESOURCES, paths);
        return true;
    }
}
