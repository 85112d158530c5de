/*
 * Keeps a browser-like back/forward history of what the desktop showed: a desktop panel, a
 * dashboard panel or a model item, each tagged with the module active when it was recorded. The
 * addEntry overloads skip repeats of the current entry and anything recorded while locked, then go
 * through doAddEntry. doAddEntry drops every entry ahead of the current one before appending, so a
 * new step after going back discards the forward steps. back and forward only move currentIndex;
 * callers read the result through getCurrentEntry. A model item deletion message prunes entries
 * tied to the deleted item and moves the current index onto a surviving entry.
 */
package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
public class DesktopHistory {
	
	/**
	 * Starts out with no dispatcher, and every constructor overwrites it, so instance() returns
	 * whichever DesktopHistory was constructed last.
	 */
	private static DesktopHistory instance = new DesktopHistory(null);
	
	public static DesktopHistory instance() {
		return instance;
	}
	
	/**
	 * One history step. Each constructor sets one of the three targets and leaves the other two
	 * null, along with the module id active when the step was recorded.
	 */
	public static class Entry {
		
		private DesktopPanel desktopPanel;
		private JPanel dashboardPanel;
		private ModelItem modelItem;
		private String moduleId;
		
		public Entry(DesktopPanel desktopPanel, String moduleId) {
			this.desktopPanel = desktopPanel;
			this.moduleId = moduleId;
		}
		
		public Entry(JPanel dashboardPanel, String moduleId) {
			this.dashboardPanel = dashboardPanel;
			this.moduleId = moduleId;
		}
		
		public Entry(ModelItem modelItem, String moduleId) {
			this.modelItem = modelItem;
			this.moduleId = moduleId;
		}
		
		public DesktopPanel getDesktopPanel() {
			return desktopPanel;
		}
		
		public JPanel getDashboardPanel() {
			return dashboardPanel;
		}
		
		public ModelItem getModelItem() {
			return modelItem;
		}
		
		public String getModuleId() {
			return moduleId;
		}
		
		@Override
		public String toString() {
			// Only the target that was set adds text, since each constructor fills just one of the
			// three.
			return moduleId + " - " + 
				(desktopPanel != null ? "Panel: " + desktopPanel.getClass().getSimpleName() : "") +
				(dashboardPanel != null ? "Dashboard: " + dashboardPanel.getClass().getSimpleName() : "") +
				(modelItem != null ? "Model item: " + modelItem.getName() : "");
		}
		
	}
	
	/**
	 * Ordered from oldest to newest. currentIndex is -1 only while the list is empty; otherwise it
	 * points into it, from 0 to size - 1.
	 */
	private List<Entry> entries = new ArrayList<Entry>();
	int currentIndex = -1;

	/**
	 * While true, every addEntry overload records nothing.
	 */
	private boolean locked;
	
	private ReadyApiDisplayDispatcher displayDispatcher;

	@Inject
	public DesktopHistory(ReadyApiDisplayDispatcher displayDispatcher) {
		this.displayDispatcher = displayDispatcher;
		instance = this;
	}
	
	public List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}
	
	public boolean canGoForward() {
		if (currentIndex < lastEntryIndex()) {
			return true;
		}
		
		return false;
	}
	
	public boolean canGoBack() {
		if (currentIndex > 0) {
			return true;
		}
		
		return false;
	}
	
	public void addEntry(DesktopPanel desktopPanel) {
		if (!shouldDisplayDesktop(desktopPanel)) {
			return;
		}
		
		doAddEntry(new Entry(desktopPanel, getActiveModuleId()));
	}
	
	/**
	 * Only an equal dashboard that is already current is skipped. Unlike the desktop-panel
	 * overload, there is no module check here.
	 */
	public void addEntry(JPanel dashboardPanel) {
		if (getCurrentEntry() != null && dashboardPanel != null &&
				dashboardPanel.equals(getCurrentEntry().getDashboardPanel())) {
			return;
		}
		
		if (!locked) {
			doAddEntry(new Entry(dashboardPanel, getActiveModuleId()));
		}
	}
	
	/**
	 * Skipped while locked, for null, for the panel already current or that of the model item
	 * already current (one selection is one step), or for a panel owned by a module other than the
	 * active one.
	 */
	private boolean shouldDisplayDesktop(DesktopPanel desktopPanel) {
		// Because && binds tighter than ||, the repeat test passes when there is no current entry,
		// or when the panel differs from the current one and does not show the current entry's
		// model item.
		if (!locked && desktopPanel != null && (getCurrentEntry() == null ||
				!desktopPanel.equals(getCurrentEntry().getDesktopPanel()) && !isPanelOf(desktopPanel, getCurrentEntry())) &&
				!belongsToOtherModule(desktopPanel)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Whether the panel shows the model item of the entry, recorded in the active module; a panel of
	 * no model item, a starter page, shows the workspace.
	 */
	private boolean isPanelOf(DesktopPanel desktopPanel, Entry entry) {
		ModelItem modelItem = entry.getModelItem();
		return modelItem != null && Objects.equals(entry.getModuleId(), getActiveModuleId())
				&& (desktopPanel.getModelItem() == null ? modelItem instanceof Workspace : desktopPanel.getModelItem() == modelItem);
	}
	
	/**
	 * Only ModuleAware panels can belong elsewhere. With no active module, or one with a null id,
	 * no panel counts as another module's.
	 */
	private boolean belongsToOtherModule(DesktopPanel desktopPanel) {
		if (desktopPanel instanceof ModuleAware) {
			String desktopModuleId = ((ModuleAware)desktopPanel).getModuleId();
			ReadyApiModule activeModule = displayDispatcher.getActiveModule();
			if (activeModule != null && activeModule.getId() != null &&
					!activeModule.getId().equals(desktopModuleId)) {
				return true;
			}
			
			return false;
		}
		
		return false;
	}
	
	public void addEntry(ModelItem modelItem) {
		if (getCurrentEntry() != null && modelItem != null &&
				modelItem.equals(getCurrentEntry().getModelItem())) {
			return;
		}
		
		if (!locked) {
			doAddEntry(new Entry(modelItem, getActiveModuleId()));
		}
	}

	/**
	 * Does nothing at the first entry or when the list is empty.
	 */
	public void back() {
		if (currentIndex > 0) {
			currentIndex--;
		}
	}
	
	public void forward() {
		if (currentIndex < lastEntryIndex()) {
			currentIndex++;
		}
	}
	
	/**
	 * Returns null only when the history is empty.
	 */
	public Entry getCurrentEntry() {
		return currentIndex < 0 ? null : entries.get(currentIndex);
	}
	
	/**
	 * A single flag, not a count, so one unlock ends any number of earlier lock calls. That
	 * includes the unlock in handleModelItemDeletion's finally block.
	 */
	public void lock() {
		locked = true;
	}
	
	public void unlock() {
		locked = false;
	}

	@Handler
	public void handleModelItemDeletion(ModelItemDeletionMessage itemDeletionMessage) {
		ModelItem itemDeleted = itemDeletionMessage.getItemDeleted();

		// Locking keeps panels that react to the deletion from recording new steps while the list
		// is being rebuilt.
		lock();

		try {
			// Pruning works on a copy, so the old list still gives the positions needed to count
			// which entries before the current one survive.
			List<Entry> copyOfEntries = new ArrayList<>(entries);
			Iterator<Entry> entryIterator = copyOfEntries.iterator();
			
			while (entryIterator.hasNext()) {
				// An entry goes with its item, or with the item of its panel.
				Entry entry = entryIterator.next();
				if (entry.modelItem != null && dependsOn(entry.modelItem, itemDeleted)
						|| entry.desktopPanel != null && entry.desktopPanel.dependsOn(itemDeleted)) {
					entryIterator.remove();
				}
			}

			// The current entry, if it goes, hands on to the nearest entry kept before it, else to
			// the first one kept after it. Example: entries [A, B, C], current B deleted, so current
			// becomes A and the index becomes 0.
			int kept = (int) entries.subList(0, currentIndex + 1).stream().filter(copyOfEntries::contains).count();
			entries = copyOfEntries;
			currentIndex = kept == 0 && !entries.isEmpty() ? 0 : kept - 1;
		} finally {
			unlock();
		}
	}

	/**
	 * True when target is source itself or any ancestor along the getParent chain, compared by
	 * reference. An item under a deleted parent therefore counts as deleted too.
	 */
	public static boolean dependsOn(ModelItem source, ModelItem target) {
		if (source == target) {
			return true;
		}
		
		for (ModelItem p = source.getParent(); p != null; p = p.getParent()) {
			if (p == target) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Scans every entry with equals, so itemSelected must not be null.
	 */
	private boolean hasModelItem(ModelItem itemSelected)
	{
		for( Entry entry : entries )
		{
			if( itemSelected.equals( entry.getModelItem() ))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns null when there is no dispatcher, as on the initial static instance, or when no
	 * module is active.
	 */
	private String getActiveModuleId() {
		if (displayDispatcher == null) {
			return null;
		}
		
		ReadyApiModule activeModule = displayDispatcher.getActiveModule();
		return activeModule == null ? null : activeModule.getId();
	}
	
	private int lastEntryIndex() {
		return entries.size() - 1;
	}

	/**
	 * Example: [A, B, C] with current A, adding D removes C and then B, giving [A, D] with index
	 * 1. On an empty list, -1 becomes 0.
	 */
	private void doAddEntry(Entry modelItemEntry) {
		int last = lastEntryIndex();
		if (currentIndex < last) {
			for (int i = last; i > currentIndex; i--) {
				entries.remove(i);
			}
		}
		
		entries.add(modelItemEntry);
		currentIndex++;
	}

}
