package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * The script that a Groovy editor edits, kept by a model item, with the variables that the script
 * is given and their types.
 */
public abstract class AbstractGroovyEditorModel {
    private final ModelItem modelItem;
    private final String name;
    /**
     * Insertion order is kept. Setting a keyword again replaces its type but keeps its position.
     */
    private final Map<String, String> keywordTypes = new LinkedHashMap<>();

    protected AbstractGroovyEditorModel(ModelItem modelItem, String name) {
        this.modelItem = modelItem;
        this.name = name;
    }

    public abstract String getScript();

    public abstract void setScript(String script);

    /**
     * The action that runs the script from the editor, or null when it cannot be run there.
     */
    public abstract Action getRunAction();

    public ModelItem getModelItem() {
        return modelItem;
    }

    public String getScriptName() {
        return name;
    }

    public void setKeywordType(String keyword, String type) {
        // A null type is stored as given.
        keywordTypes.put(keyword, type);
    }

    /**
     * The type of each variable of the script, by its name.
     */
    public Map<String, String> getKeywordTypes() {
        // This is the live map, not a copy, so changes made through it reach the model.
        return keywordTypes;
    }
}
