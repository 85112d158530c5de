package com.welvitro.servicev.builder.virt;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.view.SvpViewFactory;

/**
 * Builds the editor of a virtual service from its local virt item, and its overview table.
 */
public abstract class VirtPanelBuilder<T extends ModelItem> extends EmptyPanelBuilder<T> {
    protected final SvpViewFactory viewFactory;
    protected final SoapUIVirtFactory modelItemFactory;

    protected VirtPanelBuilder(SvpViewFactory viewFactory, SoapUIVirtFactory modelItemFactory) {
        this.viewFactory = viewFactory;
        this.modelItemFactory = modelItemFactory;
    }

    protected abstract DesktopPanel doBuild(T modelItem);

    @Override
    public boolean hasOverviewPanel() {
        // Both overrides return true, so every subclass is expected to build an overview and an
        // editor.
        return true;
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }
}
