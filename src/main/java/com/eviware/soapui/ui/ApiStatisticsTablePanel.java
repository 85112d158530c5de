package com.eviware.soapui.ui;

import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.rest.actions.project.NewRestServiceAction;
import com.eviware.soapui.impl.rpc.actions.AddXmlRpcAction;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.AddWadlAction;
import com.eviware.soapui.impl.wsdl.actions.project.AddWsdlAction;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.db.repository.CoverageResultRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The APIs of a project in a table with the number of their functional tests (and of those that
 * failed in their last run), of their load tests and their coverage by this session's runs, under buttons that add an API. A closed project shows only
 * the button that opens it.
 */
public class ApiStatisticsTablePanel extends JPanel {
    private static final String[] COLUMNS = {"API", "Type", "Functional Tests", "Failed in Last Run", "Load Tests", "Coverage"};
    private final WsdlProject project;
    private final ApiTestCounter testCounter;
    private final CoverageResultRepository coverageResultRepository;
    private final ApiTableModel tableModel = new ApiTableModel();
    private final ProjectListener projectListener = new ProjectListenerAdapter() {
        @Override
        public void interfaceAdded(Interface iface) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void interfaceRemoved(Interface iface) {
            tableModel.fireTableDataChanged();
        }
    };

    public ApiStatisticsTablePanel(WsdlProject project, LatestRunsProvider latestRunsProvider, OpenProjectAction openProjectAction,
                                   DiscoverRestResourcesProAction discoverRestResourcesAction, AddWsdlAction addWsdlAction,
                                   AddWadlAction addWadlAction, NewRestServiceAction newRestServiceAction, AddXmlRpcAction addXmlRpcAction,
                                   CoverageResultRepository coverageResultRepository, SoapUIProViewFactory viewFactory) {
        super(new BorderLayout());
        this.project = project;
        this.coverageResultRepository = coverageResultRepository;
        this.testCounter = viewFactory.createApiTestCounter(project, latestRunsProvider, this::countLoadTests);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add(buttons, BorderLayout.NORTH);
        if (!project.isOpen()) {
            buttons.add(createButton(openProjectAction, project));
            return;
        }
        buttons.add(createButton(addWsdlAction, project));
        buttons.add(createButton(addWadlAction, project));
        buttons.add(createButton(newRestServiceAction, project));
        JButton discoverButton = createButton(discoverRestResourcesAction, project instanceof WsdlProjectPro ? (WsdlProjectPro) project : null);
        discoverButton.setEnabled(project instanceof WsdlProjectPro);
        buttons.add(discoverButton);
        buttons.add(createButton(addXmlRpcAction, project));
        add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        project.addProjectListener(projectListener);
    }

    private static <T extends ModelItem> JButton createButton(AbstractSoapUIAction<T> action, T target) {
        JButton button = new JButton(action.getName());
        button.setToolTipText(action.getDescription());
        button.setEnabled(action.isEnabled());
        button.addActionListener(e -> action.perform(target, null));
        return button;
    }

    /**
     * The load tests of the project made from an item of the API.
     */
    private int countLoadTests(Interface api) {
        Set<String> ids = new HashSet<>();
        collectIds(api, ids);
        int count = 0;
        for (ModelItem child : project.getChildren()) {
            if (child instanceof LoadTestModelItem && ids.contains(((LoadTestModelItem) child).getSettings().getString(LoadTestModelItem.SOURCE_ID, ""))) {
                count++;
            }
        }
        return count;
    }

    private static void collectIds(ModelItem item, Set<String> ids) {
        ids.add(item.getId());
        for (ModelItem child : item.getChildren()) {
            collectIds(child, ids);
        }
    }

    public void release() {
        project.removeProjectListener(projectListener);
    }

    private class ApiTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return project.getInterfaceList().size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            List<? extends Interface> apis = project.getInterfaceList();
            Interface api = apis.get(row);
            switch (column) {
                case 0:
                    return api.getName();
                case 1:
                    return api instanceof AbstractInterface ? ((AbstractInterface<?>) api).getInterfaceType().toUpperCase() : "";
                case 2:
                    return testCounter.getFunctionalTestCount(api);
                case 3:
                    return testCounter.getFailedTestCount(api);
                case 4:
                    return testCounter.getLoadTestCount(api);
                default:
                    return coverageResultRepository.getCoverage(project).getCoveragePercent(api) + "%";
            }
        }
    }
}
