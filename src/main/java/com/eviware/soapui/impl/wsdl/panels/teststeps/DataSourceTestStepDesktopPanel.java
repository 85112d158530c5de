package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DataSourcePropertiesPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DataSourcePropertyListModel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.ui.help.HelpUrls;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The editor of a data source step: the settings of its data source above the step's properties,
 * which each run fills from the data source's next row.
 */
public class DataSourceTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlDataSourceTestStep> {

    public DataSourceTestStepDesktopPanel(WsdlDataSourceTestStep testStep) {
        super(testStep);
        buildDesktopPanelUI();
    }

    @Override
    protected Component buildToolbar() {
        // This editor has no toolbar.
        return null;
    }

    @Override
    protected Component buildViewContainer() {
        DataSourceContainer container = getModelItem().getDataSourceContainer();
        DataSourcePropertyListModel model = new DataSourcePropertyListModel(container);
        // One model and one properties panel are built for each editor.
        DataSourcePropertiesPanel propertiesPanel = new DataSourcePropertiesPanel(container, model, HelpUrls.DATA_SOURCE_STEP);
        // the list shows in place of its call to action once the step has a property
        propertiesPanel.updateCTAState();
        // Every change to the list re-checks whether the list or its call to action shows,
        // including when the last property is removed.
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                propertiesPanel.updateCTAState();
            }

            public void intervalRemoved(ListDataEvent e) {
                propertiesPanel.updateCTAState();
            }

            public void contentsChanged(ListDataEvent e) {
                propertiesPanel.updateCTAState();
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        JComponent settings = getModelItem().getDataSource().getComponent();
        // A data source with no settings component shows only the property list.
        if (settings != null) {
            panel.add(settings, BorderLayout.NORTH);
        }
        panel.add(propertiesPanel, BorderLayout.CENTER);
        return panel;
    }
}
