package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.model.settings.Settings;

/**
 * The WS-Security configurations of a project, by direction, as the lists that editors choose from.
 */
public class DefaultWssContainer extends WssContainer {

    public DefaultWssContainer(Settings settings) {
        super(settings);
    }

    /**
     * Returns an empty array when nothing is stored for the direction. Names keep their stored
     * order.
     */
    public String[] getOutgoingWssNames() {
        return getWssNames(OUTGOING).toArray(new String[0]);
    }

    public String[] getIncomingWssNames() {
        return getWssNames(INCOMING).toArray(new String[0]);
    }
}
