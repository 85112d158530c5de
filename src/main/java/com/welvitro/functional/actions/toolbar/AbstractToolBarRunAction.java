/*
 * Runs or stops the selected model item from a toolbar button and keeps the button's enabled state
 * and label in step with that item. performAction opens the item's desktop panel, then cancels or
 * starts a run depending on whether the application's test monitor reports the item's id as
 * running. Selection messages and run start and stop messages arrive through the handler methods
 * and all lead to the private updateSelectedModelItem. That method sets the enabled state and the
 * start or stop label for the selected item held by the superclass. Subclasses supply the two
 * labels and may narrow the overridable checks, which all return true here.
 */
package com.welvitro.functional.actions.toolbar;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStartedMessage;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;
import com.welvitro.ready.ui.panel.RunnableDesktopPanel;

import javax.swing.Action;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
public abstract class AbstractToolBarRunAction<T extends ModelItem> extends AbstractToolBarAction<T> {

    public AbstractToolBarRunAction(String name, String description, Class<T> targetType) {
        super(name, description, targetType);
    }

    /**
     * A null item does nothing. The desktop panel is shown first, so the run or cancel goes
     * through the panel the user sees. A panel of neither handled type shows but starts or cancels
     * nothing.
     */
    protected void performAction(ModelItem modelItem, Object param) {
        if (modelItem == null) {
            return;
        }
        DesktopPanel desktopPanel = UISupport.showDesktopPanel(modelItem);
        if (desktopPanel instanceof RunnableDesktopPanel) {
            if (isRunning(modelItem)) {
                ((RunnableDesktopPanel) desktopPanel).cancel();
            } else {
                // The analytics hook runs only when a run starts, never on a cancel, and is empty
                // in this class.
                trackRunActionAnalytics(modelItem);
                ((RunnableDesktopPanel) desktopPanel).runModelItem(false);
            }
        } else if (desktopPanel instanceof ModelItemHeaderDesktopPanel && isRunnableTestStep(modelItem)) {
            if (isRunning(modelItem)) {
                // A panel of this type may expose no cancel or run action, so a null action is
                // skipped instead of invoked.
                Action cancelAction = ((ModelItemHeaderDesktopPanel) desktopPanel).getCancelAction();
                if (cancelAction != null) {
                    cancelAction.actionPerformed(null);
                }
            } else {
                trackRunActionAnalytics(modelItem);
                Action runAction = ((ModelItemHeaderDesktopPanel) desktopPanel).getRunAction();
                if (runAction != null) {
                    runAction.actionPerformed(null);
                }
            }
        }
    }


    @Override
    public void perform(T source, Object param) {
        performAction(source, param);
    }

    protected void trackRunActionAnalytics(ModelItem modelItem) {

    }

    protected boolean isRunnableTestStep(ModelItem modelItem) {
        return true;
    }

    protected boolean isRunning(ModelItem selectedModelItem) {
        // The running state is looked up by the item's id, so the item passed in must not be null.
        return ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem(selectedModelItem.getId());
    }


    @Override
    public boolean shouldBeEnabledFor(ModelItem modelItem) {
        if (modelItem != null) {
            return true;
        }
        return false;
    }

    private void updateSelectedModelItem(boolean isRunning) {
        // While the item is running, the button stays enabled only if the item can be stopped from
        // the toolbar. While it is idle, the button is enabled only if isRunnable allows it. The
        // label is switched only for items that are stoppable from the toolbar, so other items
        // keep whatever label the button already has.
        boolean isStoppableFromToolbar = isStoppableFromToolbar(selectedModelItem);
        if (isRunning) {
            setEnabled(shouldBeEnabledFor(selectedModelItem) && isStoppableFromToolbar);
            if (isStoppableFromToolbar) {
                setStopLabel();
            }
        } else {
            setEnabled(shouldBeEnabledFor(selectedModelItem) && isRunnable(selectedModelItem));
            if (isStoppableFromToolbar) {
                setStartLabel();
            }
        }
    }

    @Override
    @Handler(priority = 3)
    public void updateSelectedModelItem(ModelItemSelectionMessage selectionMessage) {
        // The superclass handles the message first, which refreshes selectedModelItem before its
        // running state is checked. A null selection counts as not running.
        super.updateSelectedModelItem(selectionMessage);
        updateSelectedModelItem(selectedModelItem != null && isRunning(selectedModelItem));
    }

    protected boolean isRunnable(ModelItem modelItem) {
        return true;
    }

    protected boolean isStoppableFromToolbar(ModelItem modelItem) {
        return true;
    }

    protected abstract void setStopLabel();

    protected abstract void setStartLabel();

    @Handler
    public void onTestModelItemStarted(TestModelItemStartedMessage message) {
        // Only messages for the currently selected item change the button; run events for other
        // items are ignored, as are all run events while no item is selected.
        if (selectedModelItem != null && selectedModelItem.getId().equals(message.getModuleItemId())) {
            updateSelectedModelItem(true);
        }
    }

    @Handler
    public void onTestModelItemStopped(TestModelItemStoppedMessage message) {
        // Uses the same id match as the start handler. A stop for the selected item returns the
        // button to its start state.
        if (selectedModelItem != null && selectedModelItem.getId().equals(message.getModuleItemId())) {
            updateSelectedModelItem(false);
        }
    }


}
