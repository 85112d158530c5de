/*
 * Shows a virtual service's service-level assertions in an inspector whose title tracks the
 * assertion count. The constructor builds an AssertionsPanel with the virt analytics action ids.
 * It then listens to the assertable, so add and remove events call updateTitle, and release stops
 * listening. Licensing answers come from the injected license service, and getStartTrialTask hands
 * the buy-or-trial action to the caller as a Runnable.
 */
package com.welvitro.servicev.view.virt;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.LicensedInspector;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

public class VirtAssertionsInspector extends JComponentInspector<AssertionsPanel> implements AssertionsListener,
        LicensedInspector {
	private static final MessageSupport messages = MessageSupport.getMessages(VirtAssertionsInspector.class);
	private final VirtAssertable assertable;
	private final LicenseManagerService svpModuleLicenseManagerService;
	private BuyOrTrialAction buyOrTrialAction;

	public VirtAssertionsInspector(LicenseManagerService svpModuleLicenseManagerService, VirtAssertable assertable, BuyOrTrialAction buyOrTrialAction) {
		// The first title uses the count at construction; for example, three assertions give
		// "Assertions (3)". After that, updateTitle keeps it current.
		super(new AssertionsPanel(assertable, false,
						ReadyApiActions.ADD_VIRT_ASSERTION_FROM_INSPECTOR,
			            ReadyApiActions.CONFIGURE_VIRT_ASSERTION,
			            ReadyApiActions.REMOVE_VIRT_ASSERTION,
				        ReadyApiActions.REMOVE_VIRT_ASSERTIONS,
						false),
		      "Assertions (" + assertable.getAssertionCount() + ")",
		      "Assertions configured at the virtual service level - apply to all requests or messages",
		      true);

		this.svpModuleLicenseManagerService = svpModuleLicenseManagerService;
		this.assertable = assertable;
		this.buyOrTrialAction = buyOrTrialAction;
		// This registration must be undone in release, or the assertable keeps a reference to this
		// inspector.
		assertable.addAssertionsListener(this);
		getComponent().setPreferredSize(ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE);
	}

	@Override
	public boolean licensedToUse() {
		return svpModuleLicenseManagerService.isLicenseValid();
	}

	@Override
	public boolean licenseNeededToUse() {
		// The inspector always requires a license; licensedToUse decides whether the user actually
		// has one.
		return true;
	}

	@Override
	public boolean isTrialAllowed() {
		return LicenseUtil.isTrialActivationAvailable(svpModuleLicenseManagerService.getLicensedModule());
	}

	public void assertionAdded(TestAssertion assertion) {
		updateTitle();
	}

	public void assertionRemoved(TestAssertion assertion) {
		updateTitle();
	}

	/**
	 * Moving an assertion leaves the count unchanged, so the title needs no update.
	 */
	@Override
	public void assertionMoved(TestAssertion assertion, int i) {

	}

	public void updateTitle() {
		setTitle("Assertions (" + assertable.getAssertionCount() + ")");
	}

	@Override
	public void release() {
		super.release();
		assertable.removeAssertionsListener(this);
	}

	/**
	 * The action is wrapped rather than run here, so the caller decides when it starts.
	 */
	public Runnable getStartTrialTask() {
		return new Runnable() {
			@Override
			public void run() {
				buyOrTrialAction.perform();
			}
		};
	}
}
