package com.welvitro.servicev.view.virt.log;

import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.server.proxy.SvpServerProxy;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The transactions that a virt deployed on a virt server logged, as a table of their own.
 */
public class VirtServerTransactionLogTableView extends VirtServerTransactionLogView {
    public VirtServerTransactionLogTableView(SvpModuleGui svpModuleGui, Executor executor, SvpServerProxy proxy, Set<LocalVirtResourcesProvider> localVirtResourcesProviders) {
        // The table and the reading of the log come from the parent. This class only passes its
        // dependencies on.
        super(svpModuleGui, executor, proxy, localVirtResourcesProviders);
    }
}
