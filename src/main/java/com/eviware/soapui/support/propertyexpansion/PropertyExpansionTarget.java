package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

/**
 * A text editor that Get Data inserts ${...} property expansions into.
 */
public interface PropertyExpansionTarget {

    /**
     * Puts the expansion in place of the selected text, or at the caret.
     */
    void insertPropertyExpansion(String expansion);

    /**
     * The selected text, or all the text when none is selected.
     */
    String getValueForCreation();

    /**
     * The name offered for a new property made from this editor.
     */
    String getNameForCreation();

    /**
     * For the text component targets, this is the model item given to the constructor.
     */
    ModelItem getContextModelItem();

    /**
     * Whether inserting asks to set the property to the selected text even when it has a value.
     */
    boolean isAlwaysShowUpdatePropertyDialog();
}
