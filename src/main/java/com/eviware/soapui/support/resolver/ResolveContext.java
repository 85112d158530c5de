package com.eviware.soapui.support.resolver;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the files that the items of a project point at and that cannot be found, so the user
 * can be asked for them.
 */
public class ResolveContext<T extends ModelItem> {
    private final T modelItem;
    /**
     * Paths are kept in the order added, with no duplicate check, so the same path added twice is
     * listed twice.
     */
    private final List<PathToResolve> pathsToResolve = new ArrayList<>();

    public ResolveContext(T modelItem) {
        this.modelItem = modelItem;
    }

    public T getModelItem() {
        return modelItem;
    }

    public void addPathToResolve(ModelItem owner, String description, String path) {
        pathsToResolve.add(new PathToResolve(owner, description, path));
    }

    public List<PathToResolve> getPathsToResolve() {
        // Returns the list itself, not a copy, so changes made through it show in the context.
        return pathsToResolve;
    }

    public static class PathToResolve {
        private final ModelItem owner;
        private final String description;
        private final String path;

        public PathToResolve(ModelItem owner, String description, String path) {
            this.owner = owner;
            this.description = description;
            this.path = path;
        }

        public ModelItem getOwner() {
            return owner;
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }
    }
}
