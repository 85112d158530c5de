package com.eviware.soapui.ui;

/**
 * Contributes a panel to the log item of a test step result. The modules bind their providers
 * into a multibinding set, which may be empty; the view factory hands the set to each log item.
 */
public interface TestStepResultPanelProvider {
}
