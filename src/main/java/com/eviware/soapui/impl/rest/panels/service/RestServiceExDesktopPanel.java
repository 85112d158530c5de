/*
 * Shows a REST service in a tabbed desktop panel with an overview of its definition and resources,
 * a resource list, the endpoint settings from the project's endpoint strategy and, for Swagger 2
 * definitions only, a definition content explorer. The constructor builds the UI first and then
 * registers a listener. That listener refreshes the toolbar count, the definition tab and the
 * overview table when resources are added or removed. The overview's metrics panel is shared
 * state: the definition content tab is handed one of its sections, and a name change rebuilds its
 * definition URL metric. Closing the panel unregisters the listener and releases the resource list
 * panel.
 */
package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.panels.resource.RestResourceListPanel;
import com.eviware.soapui.impl.rest.panels.resource.RestResourceTable;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.MetricsPanel;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class RestServiceExDesktopPanel extends ModelItemTabViewDesktopPanel<RestServiceEx> {

    private static final MessageSupport messages = MessageSupport.getMessages(RestServiceExDesktopPanel.class);

    private static final String OVERVIEW_VIEW = messages.get("RestServiceExDesktopPanel.Overview.View");
    private static final String RESOURCES_VIEW = messages.get("RestServiceExDesktopPanel.Resources.View");
    private static final String ENDPOINTS_VIEW = messages.get("RestServiceExDesktopPanel.Endpoints.View");
    private static final String DEFINITION_SECTION = messages.get("RestServiceExDesktopPanel.Metrics.Definition.Section");
    private static final String DEFINITION_PARTS_SECTION = messages.get("RestServiceExDesktopPanel.Metrics.Definition.Parts.Section");
    private static final String DEFINITION_URL_METRIC = messages.get("RestServiceExDesktopPanel.Metrics.Definition.Url.Metric");

    private final RestServiceEx restService;

    private MetricsPanel metrics;
    private ResourcesTableModel operationsTableModel;
    private JLabel resourceCountLabel;
    private InterfaceListener interfaceListener;

    private RestResourceListPanel resourceListPanel;

    private AbstractDefinitionContentPanel definitionContentTab;
    public RestServiceExDesktopPanel(RestServiceEx restService) {
        super(restService);
        setBorder(createLeftMatteBorder());

        this.restService = restService;

        // If building the UI throws, the error is shown and closing the panel is queued on the
        // Swing event thread with invokeLater, not done while the constructor is still running.
        try {
            buildDesktopPanelUI();
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ApplicationEnvironment.getDesktop().closeDesktopPanel(RestServiceExDesktopPanel.this);
                }
            });
        }

        // Registration comes after the UI build because the callbacks update the count label and
        // table model that the build creates; onClose removes the listener again.
        interfaceListener = new InternalInterfaceListener();
        restService.addInterfaceListener(interfaceListener);
    }

    @Override
    protected void addTabs() {
        // Kept in a field so onClose can release it.
        resourceListPanel = new RestResourceListPanel(restService);
        addTabView(OVERVIEW_VIEW, buildServiceOverviewTab());
        addTabView(RESOURCES_VIEW, resourceListPanel);
        addTabView(ENDPOINTS_VIEW, buildEndpointsTab());
        // Order matters here: buildServiceOverviewTab creates the metrics panel and its definition
        // parts section, and buildDefinitionContentTab reads that section, so the overview tab
        // must be built first.
        definitionContentTab = buildDefinitionContentTab();
        // Null means the definition is not Swagger 2, and then no fourth tab is added.
        if (definitionContentTab != null)
            addTabView(definitionContentTab.getViewName(), definitionContentTab);
    }

    @Override
    protected Component buildToolbar() {
        // The count label is the whole toolbar; it starts hidden, and handleTabSelection shows it
        // only while the Resources view is selected.
        resourceCountLabel = new JLabel();
        resourceCountLabel.setVisible(false);
        updateResourceCount();
        return resourceCountLabel;
    }

    @Override
    protected void handleTabSelection(String viewName) {
        // Relies on buildToolbar having created the label; for example, switching from Resources
        // to Endpoints hides it again.
        resourceCountLabel.setVisible(viewName.equals(RESOURCES_VIEW));
        // Every tab switch is reported to analytics, with the view name as the "Name" value.
        Analytics.trackAction(ReadyApiActions.SELECT_SWAGGER_SERVICE_VIEW, "Name", viewName);
    }

    private void updateResourceCount() {
        // The count is the size of the service's resource list, put into the localized message
        // with String.format.
        int count = restService.getResourceList().size();
        resourceCountLabel.setText(String.format(messages.get("RestServiceExDesktopPanel.Resources.Count"), count));
    }

    private Component buildServiceOverviewTab() {
        metrics = new MetricsPanel();

        MetricsPanel.MetricsSection section = metrics.addSection(DEFINITION_SECTION);
        try {
            // The metric shows the definition and appends " - generated" for a generated service,
            // so a definition "petstore.json" becomes "petstore.json - generated". A failure is
            // shown to the user, but the section is still finished and the rest of the overview is
            // still built.
            section.addMetric(DEFINITION_URL_METRIC, MetricsPanel.MetricType.URL).set(restService.getDefinition()
                    + (restService.isGenerated() ? " - generated" : ""));
        } catch (Exception e1) {
            UISupport.showErrorMessage(e1);
        }
        section.finish();

        // this section is handed to the definition content panel
        metrics.addSection(DEFINITION_PARTS_SECTION);

        section = metrics.addSection(messages.get("RestServiceExDesktopPanel.Metrics.Resources.Section"));
        // Kept in a field so recreateDefinition can refresh the table after resource changes.
        operationsTableModel = new ResourcesTableModel();
        // RestResourceTable is given the service and the table that the section creates for this
        // model, and init must run before the section is finished.
        RestResourceTable table = new RestResourceTable(restService, section.addTable(operationsTableModel));
        table.init();
        section.finish();

        final JScrollPane scrollPane = new JScrollPane(metrics);
        final JLabel helpLink = UISupport.createLabelLink("/projects/ui/rest/service/index.html",
                messages.get("RestServiceEXDesktopPanel.Api.Overview.LearnAbout"));
        // The scrolled metrics panel is combined with a learn-about help link into the tab's
        // component.
        final JPanel panel = UISupport.createPanelWithLearnAboutLink(scrollPane, helpLink);
        return panel;
    }

    private Component buildEndpointsTab() {
        // Endpoint editing is delegated to whatever configuration panel the project's endpoint
        // strategy supplies for this service.
        return restService.getProject().getEndpointStrategy().getConfigurationPanel(restService);
    }

    /**
     * Builds the Swagger 2 definition parts explorer if the service definition is Swagger 2, or returns null otherwise.
     */
    private AbstractDefinitionContentPanel buildDefinitionContentTab() {
        String definitionType = restService.getDefinitionType();
        // Only this exact type string selects the Swagger 2 explorer; a null type or any other
        // value gives no tab.
        if (definitionType != null && definitionType.equals("https://swagger.io/swagger2/specification")) {
            // The explorer receives the empty definition parts section created in
            // buildServiceOverviewTab, so metrics must already be set here.
            return new Swagger2DefinitionContentPanel(restService, metrics.getSection(DEFINITION_PARTS_SECTION));
        }
        return null;
    }

    private void recreateDefinition() {
        // The definition tab exists only for Swagger 2 services; otherwise only the table refresh
        // happens.
        if (definitionContentTab != null)
            definitionContentTab.recreate();
        // Makes the table re-read the row count and cells from the service.
        operationsTableModel.fireTableDataChanged();
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Delegated to the service, so the panel depends on whatever the service depends on.
        return getModelItem().dependsOn(modelItem);
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // The null checks let onClose run even when the UI build failed part way.
        if (interfaceListener != null) {
            restService.removeInterfaceListener(interfaceListener);
        }

        if (resourceListPanel != null) {
            resourceListPanel.release();
            // Nulled after release so a second close does not release it again.
            resourceListPanel = null;
        }

        return release();
    }

    /**
     * Reads the service on every call instead of holding rows of its own, so it shows changes only
     * after fireTableDataChanged is called.
     */
    private class ResourcesTableModel extends AbstractTableModel {
        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public int getRowCount() {
            // Rows are the service's operations, and getOperationAt returns each one as a
            // RestResource.
            return restService.getOperationCount();
        }

        @Override
        public String getColumnName(int column) {
            // Column 0 is the resource name and column 1 its path; any other index gets null.
            switch (column) {
                case 0:
                    return messages.get("RestServiceExDesktopPanel.Resource.Table.Name.Column");
                case 1:
                    return messages.get("RestServiceExDesktopPanel.Resource.Table.Path.Column");
                default:
                    return null;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            RestResource operation = restService.getOperationAt(rowIndex);

            switch (columnIndex) {
                case 0:
                    return operation.getName();
                case 1:
                    return operation.getPath();
                default:
                    return null;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass handles the event first; here only a name change rebuilds the definition
        // view.
        super.propertyChange(evt);

        if (evt.getPropertyName().equals(ModelItem.NAME_PROPERTY)) {
            recreateDefinition();
            MetricsPanel.MetricsSection section = metrics.getSection(DEFINITION_SECTION);
            // The section is cleared before the URL metric is added again with the same " -
            // generated" rule as in buildServiceOverviewTab; a failure is shown, not rethrown.
            section.clear();
            try {
                section.addMetric(DEFINITION_URL_METRIC, MetricsPanel.MetricType.URL).set(restService.getDefinition()
                        + (restService.isGenerated() ? " - generated" : ""));
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
            }

        }
    }

    // update the resource count and definition when resources are added or removed
    private class InternalInterfaceListener extends InterfaceListenerAdapter {
        @Override
        public void operationAdded(Operation operation) {
            // Both callbacks do the same work, because an addition or a removal changes both the
            // count and the resources shown.
            updateResourceCount();
            recreateDefinition();
        }

        @Override
        public void operationRemoved(Operation operation) {
            updateResourceCount();
            recreateDefinition();
        }
    }
}
