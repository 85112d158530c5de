package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The views that request and response editors show: one from each request or response editor
 * view factory of the program's factory registry that has a view for the model item, in the
 * registry's order.
 */
public class EditorViewFactoryRegistry {

    private EditorViewFactoryRegistry() {
    }

    public static List<EditorView<?>> createRequestEditorViews(Editor<?> editor, ModelItem modelItem) {
        List<EditorView<?>> views = new ArrayList<>();
        // The registry is asked on every call, so the views follow its current factories and their
        // order.
        for (RequestEditorViewFactory factory : ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(RequestEditorViewFactory.class)) {
            addView(views, factory.createRequestEditorView(editor, modelItem));
        }
        return views;
    }

    public static List<EditorView<?>> createResponseEditorViews(Editor<?> editor, ModelItem modelItem) {
        List<EditorView<?>> views = new ArrayList<>();
        for (ResponseEditorViewFactory factory : ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(ResponseEditorViewFactory.class)) {
            addView(views, factory.createResponseEditorView(editor, modelItem));
        }
        return views;
    }

    /**
     * A null view means the factory has none for the item; it is left out rather than shown as an
     * empty tab.
     */
    private static void addView(List<EditorView<?>> views, EditorView<?> view) {
        if (view != null) {
            views.add(view);
        }
    }
}
