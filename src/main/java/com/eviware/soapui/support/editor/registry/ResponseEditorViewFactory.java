package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;

/**
 * Makes a view of response editors; null when it has none for the model item.
 */
public interface ResponseEditorViewFactory extends EditorViewFactory {

    /**
     * Returning null gives no view for this item.
     */
    EditorView<?> createResponseEditorView(Editor<?> editor, ModelItem modelItem);
}
