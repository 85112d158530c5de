package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;

/**
 * A Groovy script editor as a Get Data target.
 */
public class GroovyEditorPropertyExpansionTarget extends RSyntaxTextAreaPropertyExpansionTarget {

    public GroovyEditorPropertyExpansionTarget(GroovyEditor groovyEditor, ModelItem modelItem) {
        // The target works on the editor's edit area, so the caret and selection used are that
        // area's.
        super(groovyEditor.getEditArea(), modelItem);
    }
}
