/*
 * Builds a "BUY NOW" button in the global button background colour around a Groovy callback
 * closure.
 */
package com.welvitro.ready.ui.style.links;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.style.GlobalStyles;

import groovy.lang.Closure;

public class BuyLicenseLink extends ColoredFlatButton {

	public BuyLicenseLink(Closure callback) {
		super("BUY NOW", callback, GlobalStyles.buttonBackgroundColor());
	}

	public BuyLicenseLink(AbstractSoapUIAction action, ModelItem target, final Object actionParameter) {
		// Wraps the action in a closure whose call performs it on the target with the given
		// parameter and returns null.
		this(new Closure(null) {
			public Object call() {
				action.perform( target, actionParameter );
				return null;
			}
		});
	}
}
