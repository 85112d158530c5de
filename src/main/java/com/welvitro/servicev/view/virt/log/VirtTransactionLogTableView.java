package com.welvitro.servicev.view.virt.log;

import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.model.VirtItem;

/**
 * The transactions of a running virt, as a table of their own.
 */
public class VirtTransactionLogTableView extends VirtTransactionLogView {
    public VirtTransactionLogTableView(SvpModuleGui svpModuleGui, SvpEngine svpEngine, VirtItem virtItem, VirtTransactionLogAdaptor adaptor) {
        // All behaviour comes from the parent. The adaptor sets the columns and rows.
        super(svpModuleGui, svpEngine, virtItem, adaptor);
    }
}
