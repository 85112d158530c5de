package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.wsdl.teststeps.actions.AbstractMessageContainerAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.MessageContainer;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;

import groovy.swing.SwingBuilder;

import java.util.List;

import javax.swing.JComponent;

/**
 * What the module shows and offers for the local virts of one kind (SOAP, REST, JMS, JDBC, TCP).
 */
public interface LocalVirtResourcesProvider<T extends LocalVirtItem> {

    String getLabel();

    /**
     * Start of the name offered for a new virt of this kind.
     */
    String getNewVirtNamePrefix();

    AddNewVirtActionBase getActionForAddingNewVirt();

    /**
     * Whether a local item is of this provider's kind. The overload below answers the same for a
     * virt deployed on a server.
     */
    boolean canHandle(VirtItem item);

    boolean canHandle(RemoteVirtState remoteVirtState);

    JComponent getSetupView(T virtItem, VirtController virtController);

    VirtTransactionLogAdaptor<?> getTransactionLogAdaptor();

    List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel(T virtItem);

    /**
     * The action that shows a logged message of this kind, or null for a message of another kind.
     */
    AbstractMessageContainerAction getMessageContainerAction(MessageContainer container);

    JComponent getSouthMiniVirtPanel(VirtItem virtItem);

    boolean isLicenseRequired();

    /**
     * May return null when there is nothing to release. The REST provider builds its panel into
     * the builder and returns null.
     */
    Releasable createVirtExtraInformationPanel(SwingBuilder builder, T virtItem);
}
