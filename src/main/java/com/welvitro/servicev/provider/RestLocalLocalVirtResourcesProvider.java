package com.welvitro.servicev.provider;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.action.virt.AddNewVirtActionBase;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;
import com.welvitro.servicev.model.VirtController;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.virt.inspectors.http.LocalHttpVirtInspector;
import com.welvitro.servicev.view.virt.log.HttpVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.VirtTransactionLogAdaptor;

import groovy.swing.SwingBuilder;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/**
 * The local REST virts, as SoapLocalLocalVirtResourcesProvider offers the SOAP ones.
 */
public class RestLocalLocalVirtResourcesProvider extends CanProvideMessageExchangeAction implements LocalVirtResourcesProvider<LocalHttpVirtItem> {
    private final AddNewVirtActionBase newRestVirtAction;
    private final SvpViewFactory svpViewFactory;
    private final HttpVirtTransactionLogAdaptor logAdaptor;

    /**
     * The action for adding a virt is made once here, and getActionForAddingNewVirt returns that
     * same instance each time.
     */
    @Inject
    RestLocalLocalVirtResourcesProvider(MachineResourceService machineResourceService, ReadyApiEventBus eventBus,
                                        SvpViewFactory svpViewFactory, HttpVirtTransactionLogAdaptor logAdaptor) {
        this.svpViewFactory = svpViewFactory;
        this.logAdaptor = logAdaptor;
        this.newRestVirtAction = new AddNewVirtActionBase(machineResourceService, eventBus) {
            @Override
            public boolean createEmptyProjectVirt(WsdlProjectPro project, String virtualServiceName) {
                // A REST virtual service with that name already in the project means nothing is
                // created, and false tells the caller so. Only REST services are looked up, so a
                // SOAP one with the same name does not block it.
                if (project.getRestMockServiceByName(virtualServiceName) != null) {
                    return false;
                }
                RestMockService virtualService = project.addNewRestMockService(virtualServiceName);
                // 8080 is the port that decideInitialPortStartingFrom starts from.
                virtualService.setPort(decideInitialPortStartingFrom(8080));
                UISupport.showDesktopPanel(virtualService);
                // The selection message is posted after the panel is shown, with this action as
                // its sender, and does not wait for delivery.
                eventBus.postAsync(new ModelItemSelectionMessage(virtualService, this));
                return true;
            }
        };
    }

    @Override
    public String getLabel() {
        return "Empty REST";
    }

    @Override
    public String getNewVirtNamePrefix() {
        return "REST Virtual Service";
    }

    @Override
    public AddNewVirtActionBase getActionForAddingNewVirt() {
        return newRestVirtAction;
    }

    @Override
    public boolean canHandle(VirtItem root) {
        // Takes only HTTP items whose mock service is a RestMockService. The instanceof checks
        // also turn away a null item or service.
        return root instanceof LocalHttpVirtItem && ((LocalHttpVirtItem) root).getMockService() instanceof RestMockService;
    }

    @Override
    public boolean canHandle(RemoteVirtState remoteVirtState) {
        return VirtItemHelper.isRestVirt(remoteVirtState);
    }

    @Override
    public JComponent getSetupView(LocalHttpVirtItem virtItem, VirtController virtController) {
        return svpViewFactory.createHttpVirtSetupView(virtItem, virtController);
    }

    @Override
    public VirtTransactionLogAdaptor<?> getTransactionLogAdaptor() {
        return logAdaptor;
    }

    @Override
    public List<? extends JComponent> getExtraComponentsForVirtViewNorthPanel(LocalHttpVirtItem localHttpVirtItem) {
        // A one-element list holding the north panel component of the HTTP virt view.
        return Arrays.asList(svpViewFactory.createHttpVirtViewNorthPanelComponent(localHttpVirtItem).getComponent());
    }

    @Override
    public JComponent getSouthMiniVirtPanel(VirtItem virtItem) {
        return svpViewFactory.createVirtPortPanel(virtItem);
    }

    @Override
    public boolean isLicenseRequired() {
        return true;
    }

    @Override
    public Releasable createVirtExtraInformationPanel(SwingBuilder builder, LocalHttpVirtItem virtItem) {
        LocalHttpVirtInspector.buildWith(builder, virtItem);
        // The inspector is built straight into the builder, and nothing is handed back to release,
        // so the result is null.
        return null;
    }
}
