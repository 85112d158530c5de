package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.StringUtils;

import javax.swing.text.JTextComponent;

/**
 * A Swing text component as a Get Data target.
 */
public class JTextComponentPropertyExpansionTarget implements PropertyExpansionTarget {
    private final JTextComponent textComponent;
    private final ModelItem modelItem;
    /**
     * False by default, so a property that already has a value is not offered for update.
     */
    private boolean alwaysShowUpdatePropertyDialog;

    public JTextComponentPropertyExpansionTarget(JTextComponent textComponent, ModelItem modelItem) {
        this.textComponent = textComponent;
        this.modelItem = modelItem;
    }

    public void insertPropertyExpansion(String expansion) {
        // With no selection this inserts at the caret. The focus then goes back, so the user can
        // keep typing in the editor.
        textComponent.replaceSelection(expansion);
        textComponent.requestFocusInWindow();
    }

    public String getValueForCreation() {
        String selected = textComponent.getSelectedText();
        // With nothing selected, callers get the full editor text.
        return StringUtils.hasContent(selected) ? selected : textComponent.getText();
    }

    public String getNameForCreation() {
        return textComponent.getName();
    }

    public ModelItem getContextModelItem() {
        return modelItem;
    }

    public boolean isAlwaysShowUpdatePropertyDialog() {
        return alwaysShowUpdatePropertyDialog;
    }

    public void setAlwaysShowUpdatePropertyDialog(boolean alwaysShowUpdatePropertyDialog) {
        this.alwaysShowUpdatePropertyDialog = alwaysShowUpdatePropertyDialog;
    }
}
