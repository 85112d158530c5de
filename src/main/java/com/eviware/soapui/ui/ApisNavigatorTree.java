/*
 * Shows a navigator tree limited to one project's APIs, because ProjectModelFilter accepts only
 * projects, interfaces, operations, requests and REST methods of the selected project. The tree is
 * registered on the EventBus. Each ModelItemSelectionMessage whose item belongs to a different
 * project moves the shared listener to that project and refreshes the tree. The listener then
 * refreshes again on most interface, operation and request changes. A tree built with a filter
 * that already names a project keeps that filter's project, since the model and filter are
 * switched only when it did not.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.tree.SoapUITreeNodeRenderer;
import com.eviware.soapui.model.tree.nodes.WorkspaceTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.util.search.ComponentMarker;

import java.awt.Component;

import javax.swing.JTree;

import net.engio.mbassy.listener.Handler;

public class ApisNavigatorTree extends NavigatorTree {
    private final InternalInterfaceListener interfaceListener;
    /**
     * True when the filter arrived with a project set; it then stops updateUIAndExpandToFirstChild
     * from rebuilding the model and resetting the filter.
     */
    private final boolean initializedWithProject;
    private Project selectedProject;

    public ApisNavigatorTree(Workspace workspace, String rootNodeName) {
        this(workspace, rootNodeName, new ProjectModelFilter(), null);
    }

    public ApisNavigatorTree(Workspace workspace, String rootNodeName, ProjectModelFilter modelItemFilter, final ComponentMarker componentMarker) {
        super(workspace, rootNodeName, modelItemFilter, componentMarker != null);
        if (modelItemFilter.selectedProject != null) {
            this.selectedProject = modelItemFilter.selectedProject;
            initializedWithProject = true;
        } else {
            initializedWithProject = false;
        }
        // Registration makes the bus call modelItemSelected for each ModelItemSelectionMessage.
        EventBus.getEventBus().register(this);
        SoapUITreeNodeRenderer cellRenderer;
        if (componentMarker != null) {
            // With a marker, the renderer passes each component to the marker every time a cell is
            // rendered, so the marker sees cells as they are painted.
            cellRenderer = new SoapUITreeNodeRenderer(this) {
                @Override
                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                    Component treeCellRendererComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                    componentMarker.addComponent(treeCellRendererComponent, null, tree);
                    return treeCellRendererComponent;
                }
            };
        } else {
            cellRenderer = new SoapUITreeNodeRenderer(this);
        }
        cellRenderer.setOpaque(false);
        setCellRenderer(cellRenderer);
        setRootVisible(false);
        interfaceListener = new InternalInterfaceListener();
    }

    @Handler
    public void modelItemSelected(ModelItemSelectionMessage selectionMessage) {
        Project modelItemProject = ModelSupport.getModelItemProject(selectionMessage.getItemSelected());
        // Projects are compared by reference, so a selection inside the current project, or two
        // selections with no project, leave the tree untouched.
        if (modelItemProject != selectedProject) {
            // Listeners must come off the old project before selectedProject is replaced;
            // otherwise that project and its interfaces would keep triggering refreshes.
            removeListeners();
            selectedProject = modelItemProject;
            addListeners();
            updateUIAndExpandToFirstChild();
        }
    }

    /**
     * After a refresh, expands rows 1 up to row minus 1 in order and then selects row. For row 3
     * it expands rows 1 and 2 and selects row 3, so each expansion can reveal the rows that follow
     * it.
     */
    public void selectRowInCurrentProject(int row) {
        updateUIAndExpandToFirstChild();
        int currentRow = 1;
        while (currentRow < row) {
            expandRow(currentRow++);
        }
        setSelectionRow(row);
    }

    private void addListeners() {
        if (selectedProject != null) {
            selectedProject.addProjectListener(interfaceListener);
            // Each interface of the project also gets the same listener, so operation and request
            // changes inside them reach InternalInterfaceListener.
            for (Interface<? extends Operation> anInterface : selectedProject.getInterfaceList()) {
                anInterface.addInterfaceListener(interfaceListener);
            }
        }
    }

    private void removeListeners() {
        if (selectedProject != null) {
            selectedProject.removeProjectListener(interfaceListener);
            for (Interface<? extends Operation> anInterface : selectedProject.getInterfaceList()) {
                anInterface.removeInterfaceListener(interfaceListener);
            }
        }
    }

    private void updateUIAndExpandToFirstChild() {
        if (!initializedWithProject) {
            switchProject();
        }
        updateUI();
        // The root is made visible just long enough for row 0 to be the root and row 1 its first
        // child, so both can be expanded by index before it is hidden again.
        if (selectedProject != null) {
            setRootVisible(true);
            expandRow(0); // expand root
            expandRow(1); // expand first child
            setRootVisible(false);
        }
    }

    private void switchProject() {
        // A new FilteredModelItemTreeModel is built on the same workspace and filter, so the tree
        // drops its old node structure.
        if (getModel() instanceof FilteredModelItemTreeModel) {
            Workspace root = ((WorkspaceTreeNode) ((FilteredModelItemTreeModel) getModel()).getRoot()).getWorkspace();
            setModel(new FilteredModelItemTreeModel(root, modelItemFilter));
        }
        getProjectModelFilter().setSelectedProject(selectedProject);
    }

    private ProjectModelFilter getProjectModelFilter() {
        return (ProjectModelFilter) modelItemFilter;
    }

    public static class ProjectModelFilter implements NavigatorModelItemFilter {
        private Project selectedProject;

        public void setSelectedProject(Project selectedProject) {
            this.selectedProject = selectedProject;
        }

        /**
         * Rejects everything while no project is selected. Otherwise the item's project must equal
         * the selected one before its type is checked.
         */
        public boolean accepts(ModelItem modelItem) {
            if (selectedProject != null && selectedProject.equals(ModelSupport.getModelItemProject(modelItem))) {
                return checkModelItem(modelItem);
            }
            return false;
        }

        protected boolean checkModelItem(ModelItem modelItem) {
            if (modelItem instanceof Project || modelItem instanceof AbstractInterface || modelItem instanceof Operation ||
                    modelItem instanceof Request || modelItem instanceof RestMethod) {
                return true;
            }
            return false;
        }

        public boolean canExclude(Class<? extends ModelItem> modelItemClass) {
            // Returns false only for the Interface class itself; any other class, even one
            // implementing Interface, gives true.
            return !modelItemClass.equals(Interface.class);
        }
    }

    /**
     * A single instance listens on the project and on each of its interfaces. Every interface,
     * operation and request change it hears rebuilds and re-expands the tree, while REST method
     * additions and removals are ignored.
     */
    private class InternalInterfaceListener extends ProjectListenerAdapter implements InterfaceListener {
        @Override
        public void interfaceAdded(Interface iface) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void interfaceRemoved(Interface iface) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void interfaceUpdated(Interface iface) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void operationAdded(Operation operation) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void methodAdded(RestMethod method) {
            //Do nothing
        }

        @Override
        public void operationRemoved(Operation operation) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void methodRemoved(RestMethod method) {
            //Do nothing
        }

        @Override
        public void operationUpdated(Operation operation) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void operationMoved(Operation operation, int fromIndex, int offset) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void requestAdded(Request request) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void requestRemoved(Request request) {
            updateUIAndExpandToFirstChild();
        }

        @Override
        public void requestMoved(Request request, int fromIndex, int offset) {
            updateUIAndExpandToFirstChild();
        }
    }
}
