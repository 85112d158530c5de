/*
 * Dispatch inspector for JMS virtual operations. It differs from VirtDispatchInspector only in the
 * names it offers: the operation's mock responses wrapped in ModelItemNamesWithEmptyItem.
 */
package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.util.ModelItemNames;
import com.eviware.soapui.model.util.ModelItemNamesWithEmptyItem;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.servicev.core.model.VirtItem;

public class JmsVirtDispatchInspector extends VirtDispatchInspector {

	public JmsVirtDispatchInspector(MockOperation mockOperation, VirtItem virtItem, StartTrialAction startTrialAction) {
		super(mockOperation, virtItem, startTrialAction);
	}

	@Override
	protected ModelItemNames getModelItemNames() {
		// A new wrapper is built from mockOperation on every call, so the current responses are
		// used.
		return new ModelItemNamesWithEmptyItem(mockOperation.getMockResponses());
	}

}
