package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;

/**
 * Decides which model items a module's navigator shows: an item is shown when it is accepted, or
 * when its class may not be left out.
 */
public interface NavigatorModelItemFilter {

    boolean accepts(ModelItem modelItem);

    /**
     * False keeps items of this class shown whatever accepts returns.
     */
    boolean canExclude(Class<? extends ModelItem> modelItemClass);
}
