package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.TargetProvider;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.utils.TargetProviderUtil;

import net.engio.mbassy.listener.Handler;

/**
 * Listen for the event of selection of a Model Item of matching class and activate a tool bar action if any.
 *
 */
public abstract class AbstractToolBarAction<T extends ModelItem> extends AbstractSoapUIAction<T> implements TargetProvider<T>
{
    protected ModelItem selectedModelItem;
    protected Class<T> targetClass;

    public AbstractToolBarAction(String name, String description, Class<T> targetType)
    {
        super(name, description);
        this.targetClass  = targetType;
        // Subscribes at construction, so enablement follows selection messages from the moment the
        // action exists.
        EventBus.getEventBus().register( this );
    }

    @Handler( priority = 3 )
    public void updateSelectedModelItem( ModelItemSelectionMessage selectionMessage )
    {
        // Stores the raw selection, then decides enablement on the item mapped to targetClass, not
        // on the raw selection.
        selectedModelItem = selectionMessage.getItemSelected();
        setEnabled( shouldBeEnabledFor( getTargetModelItem() ) );
    }

    @Handler
    public void modelItemDeleted( ModelItemDeletionMessage deletionMessage )
    {
        // Deleting the selected item, or an item above it, clears the selection and disables the
        // action.
        if( selectedModelItem != null && DesktopHistory.dependsOn( selectedModelItem, deletionMessage.getItemDeleted() ) )
        {
            selectedModelItem = null;
            setEnabled( false );
        }
    }

    @Override
    public T getTargetModelItem() {
    	return TargetProviderUtil.getModelItemForType( selectedModelItem, targetClass );
    }
}
