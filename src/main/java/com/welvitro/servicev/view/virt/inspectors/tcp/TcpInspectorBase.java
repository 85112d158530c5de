/*
 * Shared base for the TCP request and response inspectors. It stores a data holder and an editable
 * flag at construction and renders them through TcpVirtGuiUtils.buildHexEditorPanel.
 */
package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.welvitro.ready.ui.panel.ReadyApiModulePanel;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.ui.TcpVirtGuiUtils;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.Component;

import javax.swing.JComponent;

public abstract class TcpInspectorBase extends ReadyApiModulePanel implements SvpInspectorPanel{

	private TcpDataHolder dataHolder;
	private boolean editable;

	public TcpInspectorBase(TcpDataHolder dataHolder, boolean editable) {
		this.dataHolder = dataHolder;
		this.editable = editable;
	}

	/**
	 * Asks TcpVirtGuiUtils for the panel on every call, using the flag fixed at construction.
	 * build only returns this result.
	 */
	public JComponent getComponent() {
		return TcpVirtGuiUtils.buildHexEditorPanel(dataHolder, editable);
	}

	@Override
	protected Component build() {
		return getComponent();
	}

}
