package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.WizardStepPanel;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Asks for one of the APIs of the workspace's projects.
 */
public class ExistingAPIPanel extends WizardStepPanel {
    /**
     * Context key under which leave() stores the selected Interface; ExistingAPIGeneratorPanel
     * reads it.
     */
    public static final String API = "api";
    private final DefaultComboBoxModel<Interface> apis = new DefaultComboBoxModel<>();

    public ExistingAPIPanel() {
        super("Select the API");
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("API to use"), BorderLayout.NORTH);
        JComboBox<Interface> combo = new JComboBox<>(apis);
        combo.setRenderer(new javax.swing.DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
                                                                   boolean selected, boolean focus) {
                // Shown as "project - API", e.g. "Shop - ShopSoap", so APIs with the same name in
                // different projects can be told apart; other values, such as null, pass through.
                Object text = value instanceof Interface ? ((Interface) value).getParent().getName() + " - " + ((Interface) value).getName() : value;
                return super.getListCellRendererComponent(list, text, index, selected, focus);
            }
        });
        add(combo, BorderLayout.CENTER);
    }

    @Override
    public void enter(Map<String, Object> context) {
        // Rebuilt on every entry, so projects opened, closed or disabled since the last visit are
        // reflected; DefaultComboBoxModel selects the first element added.
        apis.removeAllElements();
        for (Project project : ApplicationEnvironment.getWorkspace().getProjectList()) {
            // Disabled projects and projects that are not WsdlProject contribute no APIs.
            if (project instanceof WsdlProject && !project.isDisabled()) {
                ((WsdlProject) project).getInterfaceList().forEach(apis::addElement);
            }
        }
    }

    @Override
    public boolean leave(Map<String, Object> context) {
        // Null only when no enabled project has an API.
        if (apis.getSelectedItem() == null) {
            UISupport.showErrorMessage("There is no API to select");
            return false;
        }
        context.put(API, apis.getSelectedItem());
        return true;
    }
}
