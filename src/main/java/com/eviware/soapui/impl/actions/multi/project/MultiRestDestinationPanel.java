package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Where a multi copy or move puts the REST items: a project, a REST service of it, a resource of
 * the service (by its full path) and, for requests, a method of the resource. A service, resource
 * or method typed in that does not exist yet is created when the items are put there.
 */
public class MultiRestDestinationPanel {

    /**
     * The level down to which new items may be created: resources for methods, methods for
     * requests.
     */
    public enum GENERATE_NAME_LEVEL {
        REST_RESOURCE_LEVEL, REST_METHOD_LEVEL
    }

    private final boolean methodTarget;
    private final boolean sourceProjectOnly;
    private final JComboBox<Entry> projectCombo = new JComboBox<>();
    private final JComboBox<Object> serviceCombo = new JComboBox<>();
    private final JComboBox<Object> resourceCombo = new JComboBox<>();
    private final JComboBox<Object> methodCombo = new JComboBox<>();
    private WorkspaceImpl workspace;
    private WsdlProject sourceProject;

    /**
     * @param methodTarget      whether the items go into a method (requests) or a resource (methods)
     * @param sourceProjectOnly whether only the project of the items is offered
     */
    public MultiRestDestinationPanel(boolean methodTarget, boolean sourceProjectOnly) {
        this.methodTarget = methodTarget;
        this.sourceProjectOnly = sourceProjectOnly;
    }

    public JPanel createHelperDestinationPanel(List<? extends ModelItem> selectedItems) {
        // All selected items are taken to share the first one's project; an empty list throws
        // here, and so does a first item that is not an AbstractWsdlModelItem.
        sourceProject = ((AbstractWsdlModelItem<?>) selectedItems.get(0)).getProject();
        workspace = sourceProject.getWorkspace();
        List<Project> projects = new ArrayList<>();
        // A project outside a workspace can only be a destination for its own items.
        if (workspace == null || sourceProjectOnly) {
            projects.add(sourceProject);
        } else {
            projects.addAll(workspace.getProjectList());
        }
        for (Project project : projects) {
            projectCombo.addItem(new Entry(project.getName(), project));
        }
        serviceCombo.setEditable(true);
        resourceCombo.setEditable(true);
        methodCombo.setEditable(true);
        // The listeners chain the levels: a new project refills the services, a new service the
        // resources and a new resource the methods.
        projectCombo.addActionListener(e -> fillServices());
        serviceCombo.addActionListener(e -> fillResources());
        resourceCombo.addActionListener(e -> fillMethods());
        select(projectCombo, sourceProject);
        // Also called directly, since select changes nothing when the source project is not in the
        // list.
        fillServices();

        // Any number of rows of two columns, a label beside its combo.
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel("Project"));
        panel.add(projectCombo);
        panel.add(new JLabel("REST service"));
        panel.add(serviceCombo);
        panel.add(new JLabel("Resource"));
        panel.add(resourceCombo);
        if (methodTarget) {
            panel.add(new JLabel("Method"));
            panel.add(methodCombo);
        }
        return panel;
    }

    /**
     * Selects the destination of the given item: a project, a REST service, a resource or a
     * method.
     */
    public void selectDestination(Object target) {
        List<ModelItem> path = new ArrayList<>();
        // The path is built from the top down (project first), so each selection refills the combo
        // below before that combo's own item is looked up. An item not listed in its combo leaves
        // that combo's selection as it was.
        for (Object item = target; item instanceof ModelItem; item = ((ModelItem) item).getParent()) {
            path.add(0, (ModelItem) item);
        }
        for (ModelItem item : path) {
            if (item instanceof WsdlProject) {
                select(projectCombo, item);
            } else if (item instanceof AbstractRestService) {
                select(serviceCombo, item);
            } else if (item instanceof RestResource) {
                select(resourceCombo, item);
            } else if (item instanceof RestMethod) {
                select(methodCombo, item);
            }
        }
    }

    private void fillServices() {
        serviceCombo.removeAllItems();
        WsdlProject project = getProject();
        if (project != null) {
            for (Interface iface : project.getInterfaceList()) {
                if (iface instanceof AbstractRestService) {
                    serviceCombo.addItem(new Entry(iface.getName(), iface));
                }
            }
        }
        // Refilling one level always refills every level below it, down to the methods.
        fillResources();
    }

    private void fillResources() {
        resourceCombo.removeAllItems();
        // On these editable combos, a typed name that equals an existing label counts as that
        // item.
        if (selected(serviceCombo) instanceof AbstractRestService) {
            addResources(((AbstractRestService) selected(serviceCombo)).getResourceList());
        }
        fillMethods();
    }

    private void addResources(List<RestResource> resources) {
        for (RestResource resource : resources) {
            // Nested resources are listed flat under their full paths, each parent before its
            // children.
            resourceCombo.addItem(new Entry(getFullPath(resource), resource));
            addResources(resource.getChildResourceList());
        }
    }

    private void fillMethods() {
        methodCombo.removeAllItems();
        // A new or typed resource has no methods, so the method combo stays empty.
        if (selected(resourceCombo) instanceof RestResource) {
            for (RestMethod method : ((RestResource) selected(resourceCombo)).getRestMethodList()) {
                methodCombo.addItem(new Entry(method.getName(), method));
            }
        }
    }

    /**
     * Creates the service, resource and (down to the level) method that were typed in and do not
     * exist yet. False, after saying so, when a name is missing.
     */
    public boolean generateNewNodeNames(GENERATE_NAME_LEVEL level, WorkspaceImpl workspace, String title) {
        // All names are read before anything is created, because selecting a new service or
        // resource refills the combos below and drops their selection.
        WsdlProject project = getProject();
        String serviceName = text(serviceCombo);
        String resourcePath = text(resourceCombo);
        String methodName = text(methodCombo);
        // && binds tighter than ||, so a method name is required only at REST_METHOD_LEVEL.
        if (project == null || !StringUtils.hasContent(serviceName) || !StringUtils.hasContent(resourcePath)
                || level == GENERATE_NAME_LEVEL.REST_METHOD_LEVEL && !StringUtils.hasContent(methodName)) {
            UISupport.showErrorMessage(title + ": choose or name the destination");
            return false;
        }
        // Creation goes from the top down, since each new item is added to the one above it. The
        // new entry becomes the selection, so selected() returns it to the next step.
        if (!(selected(serviceCombo) instanceof AbstractRestService)) {
            serviceCombo.setSelectedItem(new Entry(serviceName, project.addNewRestService(serviceName)));
        }
        if (!(selected(resourceCombo) instanceof RestResource)) {
            AbstractRestService service = (AbstractRestService) selected(serviceCombo);
            // The typed text serves as both name and path, and the new resource is put at the top
            // of the service. For example, "/users/{id}" makes one top-level resource with that
            // path, not a child of an existing "/users".
            resourceCombo.setSelectedItem(new Entry(resourcePath, service.addNewResource(resourcePath, resourcePath)));
        }
        if (level == GENERATE_NAME_LEVEL.REST_METHOD_LEVEL && !(selected(methodCombo) instanceof RestMethod)) {
            RestResource resource = (RestResource) selected(resourceCombo);
            // New methods are always created with GET.
            methodCombo.setSelectedItem(new Entry(methodName, resource.addNewMethod(methodName, "GET")));
        }
        return true;
    }

    public RestResource getRealTargetResource(WorkspaceImpl workspace) {
        // Null until a resource is chosen, or until generateNewNodeNames creates one.
        return (RestResource) selected(resourceCombo);
    }

    public RestMethod getRealTargetMethod(WorkspaceImpl workspace) {
        return (RestMethod) selected(methodCombo);
    }

    private WsdlProject getProject() {
        Entry entry = (Entry) projectCombo.getSelectedItem();
        // Null when the workspace had no projects to list.
        return entry == null ? null : (WsdlProject) entry.item;
    }

    private static String getFullPath(RestResource resource) {
        // A slash is added at the join only when neither side has one. For example, "/users" and
        // "{id}" give "/users/{id}".
        String path = resource.getPath() == null ? "" : resource.getPath();
        if (resource.getParentResource() == null) {
            return path;
        }
        String parent = getFullPath(resource.getParentResource());
        return parent.endsWith("/") || path.startsWith("/") ? parent + path : parent + "/" + path;
    }

    /**
     * The item of the combo's choice, or the existing item whose label was typed in; null for a
     * new name.
     */
    private static Object selected(JComboBox<?> combo) {
        Object selected = combo.getSelectedItem();
        if (selected instanceof Entry) {
            return ((Entry) selected).item;
        }
        // Typed text is compared with the labels exactly and untrimmed; every item in these combos
        // is an Entry.
        for (int i = 0; i < combo.getItemCount(); i++) {
            Entry entry = (Entry) combo.getItemAt(i);
            if (entry.label.equals(selected)) {
                return entry.item;
            }
        }
        return null;
    }

    private static String text(JComboBox<?> combo) {
        Object selected = combo.getSelectedItem();
        // Null when nothing was chosen or typed; otherwise the label or the typed text, trimmed.
        return selected == null ? null : selected.toString().trim();
    }

    private static void select(JComboBox<?> combo, Object item) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Matched by identity. When the item is absent, the selection stays as it was.
            if (((Entry) combo.getItemAt(i)).item == item) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    private static final class Entry {
        private final String label;
        private final Object item;

        private Entry(String label, Object item) {
            this.label = label;
            this.item = item;
        }

        @Override
        public String toString() {
            // The combo shows the label, and an editable combo's editor edits it, rather than the
            // item.
            return label;
        }
    }
}
