package com.welvitro.ready.ui.performance;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.ApplicationEnvironment;

import org.apache.commons.lang.time.StopWatch;

/**
 * The base of the GUI drivers: they find the model items of the open workspace by id and answer
 * with the time that a run took.
 */
public abstract class CommonGuiDriver {

    /**
     * The item with the id among the projects of the workspace and the items below them; null when
     * none has it.
     */
    protected ModelItem getModelItemById(String id) {
        // Projects are searched in list order and each tree depth-first; the first match wins, so
        // with a duplicate id the earlier project's item is returned.
        for (Project project : ApplicationEnvironment.getWorkspace().getProjectList()) {
            ModelItem found = findById(project, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ModelItem findById(ModelItem item, String id) {
        // A null id throws here; an item whose own id is null never matches.
        if (id.equals(item.getId())) {
            return item;
        }
        for (ModelItem child : item.getChildren()) {
            ModelItem found = findById(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected GuiDriverResponse makeSuccessResponse(StopWatch watch, ModelItem modelItem) {
        // A success is the same response with a null error.
        return makeErrorResponse(watch, modelItem, null);
    }

    /**
     * Stops the watch; a response without an error is a success.
     */
    protected GuiDriverResponse makeErrorResponse(StopWatch watch, ModelItem modelItem, Exception error) {
        // Each watch gives one response; a second stop on the same watch throws
        // IllegalStateException.
        watch.stop();
        // A null model item gives a response with a null id and a null name.
        return new GuiDriverResponse(watch.getTime(), modelItem == null ? null : modelItem.getId(),
                modelItem == null ? null : modelItem.getName(), error);
    }
}
