package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * A named, ordered list of action entries, found by its id.
 */
public interface SoapUIActionGroup {

    /**
     * The registry key; a later group with the same id replaces this one.
     */
    String getId();

    String getName();

    List<SoapUIActionMapping> getActionMappings();

    Class<? extends ModelItem> getDefaultTargetType();
}
