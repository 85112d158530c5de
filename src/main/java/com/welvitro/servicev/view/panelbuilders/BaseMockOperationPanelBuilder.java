package com.welvitro.servicev.view.panelbuilders;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Inject;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;
import com.welvitro.servicev.view.SvpPanelBuilder;
import com.welvitro.servicev.view.virt.inspectors.VirtDispatchInspector;

/**
 * The inspector of an operation of a virtual service in the module's Details area.
 */
public abstract class BaseMockOperationPanelBuilder extends EmptyPanelBuilder<AbstractMockOperation>
        implements SvpPanelBuilder<AbstractMockOperation> {

    @Inject
    protected ServiceVInspectorFactory a;
    @Inject
    protected SoapUIVirtFactory virtFactory;

    @Override
    public boolean hasInspectorPanel() {
        // Every operation builder derived from this offers an inspector.
        return true;
    }

    protected VirtItem getVirtItem(AbstractMockOperation modelItem) {
        // Null when the operation's service is not an SvpMockService; subclasses pass that null
        // straight to the dispatch inspector.
        return modelItem.getMockService() instanceof SvpMockService ? virtFactory.getLocalVirtItem((SvpMockService) modelItem.getMockService()) : null;
    }

    /**
     * The dispatch inspector of the operation, whose SCRIPT style is edited in its route script
     * inspector.
     */
    protected SvpInspectorPanel withRouteScript(VirtDispatchInspector inspector, AbstractMockOperation modelItem) {
        // The script editor is set before the inspector is handed out, so it is in place when
        // shown.
        inspector.setScriptEditor(a.createRouteScriptInspector(modelItem));
        return inspector;
    }
}
