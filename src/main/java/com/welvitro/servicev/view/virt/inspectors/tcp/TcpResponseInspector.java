/*
 * Hex-editor inspector for a TCP mock response, which serves as its own data holder and model
 * item. The label reads and writes the response's name, so setLabel renames the response even
 * though isLabelEditable reports false.
 */
package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResponse;

public class TcpResponseInspector extends TcpInspectorBase{
	private TcpMockResponse response;

	public TcpResponseInspector(TcpMockResponse response, boolean editable) {
		super(response, editable);
		this.response = response;
	}

	@Override
	public void release() {

	}

	@Override
	public ModelItem getModelItem() {
		return response;
	}

	public String getLabel() {
		return response.getName();
	}

	public void setLabel(String s) {
		response.setName(s);
	}

	public boolean isLabelEditable() {
		return false;

	}

}
