/*
 * Hex-editor inspector for a TCP mock request. It shows the request's virt request data and is
 * labelled with a truncated copy of the request content.
 */
package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockRequest;

import java.awt.Component;

public class TcpRequestInspector extends TcpInspectorBase {

	private String label;

	public TcpRequestInspector(TcpMockRequest request, boolean editable) {
		super(request.getVirtRequest(), editable);
		// The label is computed once here, with a truncation limit of 10. Later content edits do
		// not change it; only setLabel does.
		label = StringUtils.truncate(request.getRequestContent(),10);
	}

	@Override
	public void release() {

	}

	@Override
	public ModelItem getModelItem() {
		// A request inspector exposes no model item.
		return null;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isLabelEditable() {
		return false;
	}

	@Override
	protected Component build() {
		return getComponent();
	}

}
