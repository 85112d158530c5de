package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * A syntax-highlighting editor as a Get Data target.
 */
public class RSyntaxTextAreaPropertyExpansionTarget extends JTextComponentPropertyExpansionTarget {

    public RSyntaxTextAreaPropertyExpansionTarget(RSyntaxTextArea textArea, ModelItem modelItem) {
        // Behaves the same as the text component target, with the area used as a JTextComponent.
        super(textArea, modelItem);
    }
}
