package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.CallConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An operation of a WSDL binding, with its requests.
 */
public class WsdlOperation extends AbstractWsdlModelItem<OperationConfig> implements Operation {
    public static final String ICON_NAME = "/operation.png";
    /**
     * One WsdlRequest for each CallConfig, in config order.
     */
    private final List<WsdlRequest> requests = new CopyOnWriteArrayList<>();

    public WsdlOperation(WsdlInterface iface, OperationConfig config) {
        super(config, iface, ICON_NAME);
        for (CallConfig callConfig : config.getCallList()) {
            requests.add(new WsdlRequest(this, callConfig));
        }
    }

    public WsdlInterface getInterface() {
        // The parent is the WsdlInterface given to the constructor.
        return (WsdlInterface) getParent();
    }

    public String getAction() {
        return getConfig().getAction();
    }

    public List<WsdlRequest> getRequestList() {
        return requests;
    }

    public WsdlRequest addNewRequest(String name) {
        CallConfig callConfig = getConfig().addNewCall();
        callConfig.setName(name);
        WsdlRequest request = new WsdlRequest(this, callConfig);
        requests.add(request);
        return request;
    }

    /**
     * The skeleton of the operation's input message, built from its interface's definition; null where that can't be read.
     */
    @Override
    public String createRequest(boolean buildOptional) {
        // Any failure in building the message gives null, so callers must handle a null request.
        try {
            return WsdlInterfaceFactory.createMessage(this, true);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return requests;
    }
}
