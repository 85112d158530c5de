/*
 * Moves the shared desktop history one entry forward and shows what that entry records, acting as
 * the toolbar's forward button. Perform moves the history and then shows the entry by its panel,
 * by its model item, or by its module screen alone, in that order of preference. The history stays
 * locked from the move until the entry is shown, and the finally block releases it even if showing
 * fails.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;

public class ForwardAction extends AbstractToolBarAction<Workspace> {

	private DesktopHistory desktopHistory;

	@Inject
	public ForwardAction(DesktopHistory desktopHistory) {
		super("", "Go forward", Workspace.class);
		this.desktopHistory = desktopHistory;
		// The starting enabled state matches the history at construction, and shouldBeEnabledFor
		// keeps it in step later.
		setEnabled(desktopHistory.canGoForward());
	}

	@Override
	public void perform(Workspace target, Object param) {
		// This checks again because the history may have changed since the button was enabled, and
		// without it forward() could run on an empty forward stack.
		if (desktopHistory.canGoForward()) {
			desktopHistory.lock();
			try {
				desktopHistory.forward();
				DesktopHistory.Entry historyEntry = desktopHistory.getCurrentEntry();
				DesktopPanel desktopPanel = historyEntry.getDesktopPanel();
				if (desktopPanel != null) {
					// This reuses BackAction's helper, which falls back to the panel's model item,
					// or the workspace, when the current desktop no longer holds the panel.
					BackAction.showDesktopPanel(desktopPanel, historyEntry.getModuleId());
				} else if (historyEntry.getModelItem() != null) {
					UISupport.selectAndShow(historyEntry.getModelItem(), historyEntry.getModuleId());
				} else {
					UISupport.showDesktopPanel(historyEntry.getModuleId());
				}
				Analytics.trackAction(ReadyApiActions.TOOLBAR_FORWARD);
			} finally {
				desktopHistory.unlock();
			}
		}
	}

	@Override
	public boolean shouldBeEnabledFor(Workspace target) {
		return desktopHistory.canGoForward();
	}

	@Override
	public Workspace getTargetModelItem() {
		Workspace targetModelItem = super.getTargetModelItem();
		// This returns null while the history cannot go forward, so no target is offered to the
		// action.
		return shouldBeEnabledFor(targetModelItem) ? targetModelItem : null;
	}
}
