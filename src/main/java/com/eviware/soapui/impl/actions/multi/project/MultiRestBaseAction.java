package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * An action of the navigator's context menu on several selected REST items at once. Its OK needs
 * a SoapUI Pro licence.
 */
public abstract class MultiRestBaseAction extends AbstractSoapUIAction<ModelItem> implements SoapUIMultiAction {
    private static final MessageSupport messages = MessageSupport.getMessages(MultiRestBaseAction.class);
    public static final String CAPTION_ID = "Caption";
    public static final String DESCRIPTION_ID = "Description";
    public static final String DIALOG_SOURCE_DESCRIPTION_ID = "DialogSourceDescription";
    public static final String DIALOG_OK_ID = "DialogOk";

    private final String id;
    /**
     * Set by subclasses that offer a destination; the dialogs skip choosing a destination while it
     * is null.
     */
    protected MultiRestDestinationPanel destinationHelper;

    protected MultiRestBaseAction(String id, String label, String description) {
        super(label, description);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Performs the action on the one item.
     */
    @Override
    public void perform(ModelItem target, Object param) {
        // A single item goes through the array form as an array of one, so subclasses only handle
        // the array.
        perform(new ModelItem[]{target}, param);
    }

    /**
     * Performs the action on the selected items; the parameter is the destination, if any.
     */
    @Override
    public abstract void perform(ModelItem[] targets, Object param);

    public abstract boolean applies(ModelItem modelItem);

    /**
     * The target is the parameter that perform received, which is the destination or null.
     */
    protected abstract void showDialog(Object target);

    /**
     * False, after saying so, when no licence allows the action.
     */
    protected boolean checkLicense() {
        if (LicenseCheckUtils.userHasAccessToSoapUING()) {
            return true;
        }
        UISupport.showLicenseError(messages.get("NoLicense"));
        return false;
    }
}
