package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;

/**
 * The bytes of a TCP message logged on a virt server.
 */
public class TcpRemoteTransactionItemInspector extends TcpInspectorBase {
    public TcpRemoteTransactionItemInspector(TcpDataHolder dataHolder, boolean allowChangeViewForHex) {
        // The base class does the display. The hex flag is passed on unchanged.
        super(dataHolder, allowChangeViewForHex);
    }

    @Override
    public ModelItem getModelItem() {
        // A logged message on a virt server has no model item.
        return null;
    }

    @Override
    public void release() {
    }
}
