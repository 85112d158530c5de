package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.google.inject.Inject;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.Arrays;

/**
 * Toolbar action that steps the desktop history one entry back and shows whatever that entry
 * points at; it only acts while the history can go back.
 */
public class BackAction extends AbstractToolBarAction<Workspace> {
	private DesktopHistory desktopHistory;

	@Inject
	public BackAction(DesktopHistory desktopHistory) {
		super("", "Go back", Workspace.class);
		this.desktopHistory = desktopHistory;
		setEnabled(desktopHistory.canGoBack());
	}

	@Override
	public void perform(Workspace target, Object param) {
		if (desktopHistory.canGoBack()) {
			// The history is locked while navigating, so showing the entry does not get recorded
			// as a new history entry; finally always unlocks, even if showing fails.
			desktopHistory.lock();
			try {
				desktopHistory.back();
				DesktopHistory.Entry historyEntry = desktopHistory.getCurrentEntry();
				// Fallback order: an open panel first, then the entry's model item, and otherwise
				// just the module view by its id.
				DesktopPanel desktopPanel = historyEntry.getDesktopPanel();
				if (desktopPanel != null) {
					showDesktopPanel(desktopPanel, historyEntry.getModuleId());
				} else if (historyEntry.getModelItem() != null) {
					UISupport.selectAndShow(historyEntry.getModelItem(), historyEntry.getModuleId());
				} else {
					UISupport.showDesktopPanel(historyEntry.getModuleId());
				}
				Analytics.trackAction(ReadyApiActions.TOOLBAR_BACK);
			} finally {
				desktopHistory.unlock();
			}
		}
	}

	/**
	 * Shows the entry's panel in the screen of its module. A panel that the screen does not hold, as
	 * one of a screen dropped when the desktop type was switched, is shown by its model item there
	 * (a starter page by the workspace), so the screen selects its own panel or opens one once.
	 */
	static void showDesktopPanel(DesktopPanel desktopPanel, String moduleId) {
		UISupport.showDesktopPanel(moduleId);
		if (Arrays.asList(ApplicationEnvironment.getDesktop().getDesktopPanels()).contains(desktopPanel)) {
			UISupport.showDesktopPanel(desktopPanel, moduleId);
		} else {
			UISupport.selectAndShow(desktopPanel.getModelItem() == null ? ApplicationEnvironment.getWorkspace()
					: desktopPanel.getModelItem(), moduleId);
		}
	}

	@Override
	public boolean shouldBeEnabledFor(Workspace target) {
		return desktopHistory.canGoBack();
	}

	@Override
	public Workspace getTargetModelItem() {
		Workspace targetModelItem = super.getTargetModelItem();
		// Returns null when going back is not possible, so the toolbar treats the action as having
		// no target.
		return shouldBeEnabledFor(targetModelItem) ? targetModelItem : null;
	}
}
