package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.actions.environment.EditServiceValuesAction;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.Service;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The services of one type of an environment: name, endpoint, auth profile and the edit column.
 */
public abstract class AbstractServicesTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Service", "Endpoint", "Authorization", "Edit"};
    private final ServiceConfig.Type.Enum type;
    private EnvironmentImpl environment;
    private EditServiceValuesAction editServiceAction;

    protected AbstractServicesTableModel(ServiceConfig.Type.Enum type) {
        this.type = type;
    }

    /**
     * Fires no table change; the caller refreshes the view.
     */
    public void setEnvironment(Environment environment) {
        // Any other kind of environment clears the table.
        this.environment = environment instanceof EnvironmentImpl ? (EnvironmentImpl) environment : null;
    }

    public void setEditServiceAction(EditServiceValuesAction editServiceAction) {
        this.editServiceAction = editServiceAction;
    }

    private List<Service> getServices() {
        return environment == null ? Collections.emptyList() : environment.getServicesOfType(type);
    }

    @Override
    public int getRowCount() {
        return getServices().size();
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
        Service service = getServices().get(row);
        // A service without an endpoint shows an empty endpoint and no auth profile.
        EnvironmentEndpointConfig endpoint = service.getEndpoint() == null ? null : service.getEndpoint().getConfig();
        switch (column) {
            case 0:
                return service.getName();
            case 1:
                return endpoint == null ? "" : endpoint.getStringValue();
            case 2:
                return endpoint == null ? null : endpoint.getAuthProfile();
            default:
                // The edit column shows the edit action's name as its label, or nothing while no
                // action is set.
                return editServiceAction == null ? null : editServiceAction.getValue(javax.swing.Action.NAME);
        }
    }
}
