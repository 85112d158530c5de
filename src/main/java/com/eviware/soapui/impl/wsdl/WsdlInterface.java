package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.model.ModelItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SOAP API of a project: the operations of a WSDL binding.
 */
public class WsdlInterface extends AbstractInterface<WsdlInterfaceConfig> {
    public static final String ICON_NAME = "/interface.png";
    /**
     * Holds one WsdlOperation for each OperationConfig, in the same order. A list index is
     * therefore also the config index that removeOperation deletes.
     */
    private final List<WsdlOperation> operations = new CopyOnWriteArrayList<>();

    public WsdlInterface(WsdlProject project, WsdlInterfaceConfig config) {
        super(project, config, ICON_NAME);
        for (OperationConfig operationConfig : config.getOperationList()) {
            operations.add(new WsdlOperation(this, operationConfig));
        }
    }

    @Override
    public String getInterfaceType() {
        return "wsdl";
    }

    @Override
    public String getDefinition() {
        return getConfig().getDefinition();
    }

    public void setDefinition(String definition) {
        String old = getDefinition();
        getConfig().setDefinition(definition);
        notifyPropertyChanged("definition", old, definition);
    }

    @Override
    public AbstractDefinitionContext getDefinitionContext() {
        // A new context is made on every call over the current definition, so nothing is cached
        // between calls.
        return new AbstractDefinitionContext(getDefinition()) {
        };
    }

    public List<WsdlOperation> getOperationList() {
        return operations;
    }

    public int getOperationCount() {
        return operations.size();
    }

    public WsdlOperation getOperationAt(int index) {
        return operations.get(index);
    }

    public WsdlOperation addNewOperation(String name, String action) {
        OperationConfig operationConfig = getConfig().addNewOperation();
        operationConfig.setName(name);
        operationConfig.setAction(action);
        WsdlOperation operation = new WsdlOperation(this, operationConfig);
        operations.add(operation);
        return operation;
    }

    public WsdlOperation getOperationByName(String name) {
        // The first operation with the name, or null when there is none.
        return operations.stream().filter(operation -> operation.getName().equals(name)).findFirst().orElse(null);
    }

    public void removeOperation(WsdlOperation operation) {
        // The list and config indexes match, so the same index removes both. An operation that is
        // not in this interface is ignored.
        int index = operations.indexOf(operation);
        if (index >= 0) {
            operations.remove(index);
            getConfig().removeOperation(index);
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return operations;
    }
}
