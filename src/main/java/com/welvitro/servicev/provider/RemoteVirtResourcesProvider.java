package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.iface.MessageContainer;
import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * What the module shows for the virts of one kind that are deployed on a virt server.
 */
public interface RemoteVirtResourcesProvider {

    /**
     * Short name of the kind, such as HTTP or JDBC.
     */
    String getLabel();

    /**
     * Whether a deployed virt's state is of this provider's kind.
     */
    boolean canHandle(RemoteVirtState remoteVirtState);

    /**
     * The action that shows a message logged on the server, or null for a message of another kind.
     */
    AbstractMessageContainerAction getMessageContainerAction(MessageContainer container);
}
