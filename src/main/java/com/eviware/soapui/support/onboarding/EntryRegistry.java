/*
 * Keeps static maps of onboarding targets (actions, modules, panels, panel openers and dialogs)
 * keyed by string id, filled by the public register methods as UI parts are created, and lets the
 * guide block until a given target appears. Every public method returns at once when onboarding is
 * disabled, and ids rejected by OnBoarding.checkId are not stored. waitForEntry records one
 * pending type and id and waits on a shared lock for up to five seconds. notifyEntryRegistered
 * wakes it when a matching registration arrives, and waitForComponent can also run a found action
 * on the event thread.
 */
package com.eviware.soapui.support.onboarding;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.NavigatorTree;
import com.eviware.x.impl.swing.SwingXFormDialog;
import com.welvitro.ready.core.Logging;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class EntryRegistry {
    /**
     * A later registration under an id already present replaces the earlier entry in its map.
     */
    private static final Map<String, ActionEntry> actions = new HashMap<>();
    private static final Map<String, ModuleEntry> modules = new HashMap<>();
    private static final Map<String, PanelEntry> panels = new HashMap<>();
    private static final Map<String, PanelEntry> openers = new HashMap<>();
    private static final Map<String, DialogEntry> dialogs = new HashMap<>();

    /**
     * Type and id of the lookup currently blocked in waitForEntry; while the id is null
     * notifyEntryRegistered does nothing.
     */
    private static EntryType waitingForType = null;
    private static String waitingForId = null;
    private static final Object locker = new Object();

    public static void registerNavigator(Component component, NavigatorModelItemFilter modelItemFilter) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        try {
            if (!(component instanceof NavigatorTree)) {
                return;
            }
            // Navigator trees of classic modules are registered as scrolled panels keyed by module id
            Class<?> clazz = Class.forName("com.eviware.soapui.ready.ClassicModuleGui");
            if (!clazz.isInstance(modelItemFilter)) {
                return;
            }
            // The module id is read reflectively, so the key is the tree class's simple name
            // followed by that id; registering it as scrolled stores the enclosing viewport rather
            // than the tree.
            Method getModuleId = clazz.getDeclaredMethod("getModuleId");
            getModuleId.setAccessible(true);
            Object moduleId = getModuleId.invoke(modelItemFilter);
            registerPanel(component.getClass().getSimpleName() + moduleId, component, true);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logging.logError(e);
        }
    }

    public static void registerDialog(String dialogId, JDialog dialog, SwingXFormDialog xFormDialog) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        DialogEntry entry = new DialogEntry(dialog.getTitle(), dialog, xFormDialog);
        registerDialog(dialogId, entry);
    }

    public static void registerAction(Action action, Component control) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (action == null)
            return;
        String actionId;
        // Delegates are keyed by the id of the action they wrap, and any other action by its class
        // name, e.g. an action of class a.b.MyAction gets the id "a.b.MyAction".
        if (action instanceof SwingActionDelegate) {
            SwingActionDelegate actionDelegate = (SwingActionDelegate) action;
            actionId = actionDelegate.getAction().getId();
        } else {
            actionId = action.getClass().getName();
        }
        if (OnBoarding.checkId(actionId)) {
            actions.put(actionId, new ActionEntry(actionId, control, action));
            notifyEntryRegistered(EntryType.ACTION, actionId);
        }
    }

    public static void registerModule(String moduleId, Component control) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (moduleId == null)
            return;

        if (OnBoarding.checkId(moduleId)) {
            // The shared resize listener is attached before the entry is stored and any waiter is
            // woken.
            control.addComponentListener(OnBoarding.getResizeListener());
            modules.put(moduleId, new ModuleEntry(moduleId, control));
            notifyEntryRegistered(EntryType.MODULE, moduleId);
        }
    }

    public static void registerPanel(ModelItem modelItem, Component panel) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (modelItem == null)
            return;

        registerPanel(modelItem.getId(), panel);
    }

    public static void registerPanel(final String panelId, final Component panel) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        registerPanel(panelId, panel, false);
    }

    public static void registerPanel(final String panelId, final Component panel, boolean scrolled) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (OnBoarding.checkId(panelId)) {
            // A scrolled panel is not stored itself: a one-shot listener waits for the first
            // resize or show and then registers the panel's JViewport parent under the same id.
            if (scrolled) {
                panel.addComponentListener(
                        new ComponentAdapter() {
                            @Override
                            public void componentResized(ComponentEvent e) {
                                registerScrollContainer();
                            }

                            @Override
                            public void componentShown(ComponentEvent e) {
                                registerScrollContainer();
                            }

                            private void registerScrollContainer() {
                                Container parent = panel.getParent();
                                if (parent instanceof JViewport) {
                                    EntryRegistry.registerPanel(panelId, parent);
                                }
                                // The listener removes itself after the first event even when the
                                // parent is not a JViewport, and then nothing is registered for
                                // this id.
                                panel.removeComponentListener(this);
                            }
                        }
                );
            } else {
                panels.put(panelId, new PanelEntry(panel, panelId));
                panel.addComponentListener(OnBoarding.getResizeListener());
                // PANEL and INSPECTOR both resolve to the panels map in tryToGetEntry, so a waiter
                // of either kind is woken.
                notifyEntryRegistered(EntryType.PANEL, panelId);
                notifyEntryRegistered(EntryType.INSPECTOR, panelId);
            }
        }
    }

    public static void registerOpener(String panelId, Component component) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (OnBoarding.checkId(panelId)) {
            openers.put(panelId, new PanelEntry(component, panelId));
            notifyEntryRegistered(EntryType.PANEL_OPENER, panelId);
        }
    }

    private static void registerDialog(String dialogId, DialogEntry entry) {
        // The id is trimmed for checking and storage, and unRegisterDialog trims the same way, so
        // it removes the same key.
        if (OnBoarding.checkId(dialogId.trim())) {
            dialogs.put(dialogId.trim(), entry);
            // DIALOG, OK_DIALOG and CLOSE_DIALOG all read the dialogs map, hence three
            // notifications.
            notifyEntryRegistered(EntryType.DIALOG, dialogId);
            notifyEntryRegistered(EntryType.OK_DIALOG, dialogId);
            notifyEntryRegistered(EntryType.CLOSE_DIALOG, dialogId);
            JDialog dialog = entry.getDialog();
            OnBoarding.considerDialog(dialog);
        }
    }

    private static void notifyEntryRegistered(EntryType type, String id) {
        // The lock is notified only when the registration matches the pending lookup in both type
        // and id.
        if (waitingForId == null) {
            return;
        }
        if (type == waitingForType && waitingForId.equals(id)) {
            synchronized (locker) {
                locker.notifyAll();
            }
        }
    }

    static Component waitForComponent(EntryType type, String id, String params) {
        Entry entry = waitForEntry(type, id, params);
        // With params "run" the entry is treated as an action and triggered later on the event
        // thread with a null event, so this method returns the component without waiting for the
        // action; failures are only logged.
        if ("run".equals(params)) {
            ActionEntry actionEntry = (ActionEntry) entry;
            SwingUtilities.invokeLater(() -> {
                try {
                    actionEntry.getAction().actionPerformed(null);
                } catch (Throwable throwable) {
                    Logging.logError(throwable);
                }
            });
        }
        return entry == null ? null : entry.getComponent();
    }

    static Entry waitForEntry(EntryType type, String id, String params) {
        Entry entry = tryToGetEntry(type, id, params);

        try {
            // On a miss it publishes what it waits for, sleeps until notified or five seconds
            // pass, then looks once more; the result can still be null.
            if (entry == null) {
                waitingForId = id;
                waitingForType = type;
                synchronized (locker) {
                    locker.wait(5000);
                }
                entry = tryToGetEntry(type, id, params);
                // Clearing the pending fields and notifying again wakes any other thread still
                // waiting on the lock.
                waitingForId = null;
                waitingForType = null;
                synchronized (locker) {
                    locker.notifyAll();
                }
            }
        } catch (InterruptedException e) {
            Logging.logError(e);
        }
        return entry;
    }

    private static Entry tryToGetEntry(EntryType type, String id, String params) {
        Entry entry = null;
        // Types with no case here, such as RUN or R_CLICK, always yield null, so waiting on them
        // runs the full timeout.
        switch (type) {
            case MODULE:
                entry = modules.get(id);
                break;
            case ACTION:
                entry = actions.get(id);
                break;
            case PANEL:
            case INSPECTOR:
                entry = panels.get(id);
                break;
            case DIALOG:
            case OK_DIALOG:
            case CLOSE_DIALOG:
                entry = dialogs.get(id);
                break;
            case PANEL_OPENER:
                entry = openers.get(id);
                break;
        }
        return entry;
    }

    public static void unRegisterDialog(String dialogId) {
        if (!OnBoarding.getOnboardingEnabled()) {
            return;
        }
        if (StringUtils.isNullOrEmpty(dialogId)) {
            return;
        }
        dialogs.remove(dialogId.trim());
    }


}
