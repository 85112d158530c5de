package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.support.wss.WssContainer;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The WS-Security configurations of a project, outgoing and incoming, in two tabs where they are
 * added and removed.
 */
public class WSSTabPanel extends JPanel {

    public WSSTabPanel(WssContainer wssContainer) {
        super(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        // Both tabs work on the same container and differ only in the direction passed.
        tabs.addTab("Outgoing WS-Security Configurations", buildList(wssContainer, WssContainer.OUTGOING));
        tabs.addTab("Incoming WS-Security Configurations", buildList(wssContainer, WssContainer.INCOMING));
        add(tabs, BorderLayout.CENTER);
        // 500 by 300 pixels.
        setPreferredSize(new Dimension(500, 300));
    }

    /**
     * Names are copied in once; afterwards the list changes only through these buttons.
     */
    private static JPanel buildList(WssContainer wssContainer, String direction) {
        DefaultListModel<String> model = new DefaultListModel<>();
        wssContainer.getWssNames(direction).forEach(model::addElement);
        JList<String> list = new JList<>(model);
        JButton add = new JButton("Add");
        add.addActionListener(e -> {
            String name = UISupport.prompt("Name of the configuration", "Add WSS", null);
            // Cancelled, blank or already listed names are ignored; the check uses the trimmed
            // name, so " a " counts as a duplicate of "a".
            if (name != null && !name.trim().isEmpty() && !model.contains(name.trim())) {
                // The container is changed first, then the list.
                wssContainer.addWss(direction, name.trim());
                model.addElement(name.trim());
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            String selected = list.getSelectedValue();
            // With nothing selected nothing is removed.
            if (selected != null) {
                wssContainer.removeWss(direction, selected);
                model.removeElement(selected);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(add);
        buttons.add(remove);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttons, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }
}
