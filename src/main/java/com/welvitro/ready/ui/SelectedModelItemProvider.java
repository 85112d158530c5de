/*
 * Keeps the most recently selected model item by listening on the event bus for selection
 * messages. The single instance is created eagerly and registers itself in its constructor, and
 * unregister detaches it when the container calls the PreDestroy method.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import javax.annotation.PreDestroy;

import net.engio.mbassy.listener.Handler;

/**
 * Provides information about which model item is currently selected
 */
public class SelectedModelItemProvider
{
    private ModelItem currentModelItem;

    /**
     * Built when the class initializes, so bus registration happens on first use of the class.
     */
    private static SelectedModelItemProvider instance = new SelectedModelItemProvider();

    private SelectedModelItemProvider()
    {
        EventBus.getEventBus().register( this );
    }

    public static SelectedModelItemProvider getInstance()
    {
        return instance;
    }

    public ModelItem getSelectedModelItem()
    {
        // Null until the first selection message arrives.
        return currentModelItem;
    }

    /**
     * In MBassador, higher priority runs first, so this handler runs before lower-priority
     * handlers of the same message.
     */
    @Handler( priority = 100 )
    public void updateSelectedModelItem( ModelItemSelectionMessage modelItemSelectionMessage )
    {
        currentModelItem = modelItemSelectionMessage.getItemSelected();
    }

    @PreDestroy
    public void unregister()
    {
        EventBus.getEventBus().unregister( this );
    }
}
