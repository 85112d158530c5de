/*
 * Pairs the resources, methods and requests of an existing REST service with the nodes of a
 * refactored definition tree, and writes that pairing back into the project. storeOperations walks
 * both trees by reflection and pairs nodes whose ancestor label paths are equal. connect and
 * disconnect then let the pairs be changed one at a time. AddNewResources copies each paired
 * destination onto its source, asking the user first when ModelItemDiffFinder reports differences,
 * and then creates project items for unmatched destination resources. Both LinkedHashMaps are the
 * shared state: a null value means unmatched, and a per-call mark object means a project item was
 * already created for that destination.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemDiffFinder;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemDiffSummary;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestManualRefactoringDialog;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestManualRefactoringHelper;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestRefactoringResolver;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.impl.values.XmlValueDisconnectedException;

/**
 * The source side is typed Object because it holds several unrelated model types, which the
 * methods tell apart with instanceof checks.
 */
public class RestOperationPairs implements RestPairAdapter<Object, RestRefactoringData> {
    /**
     * Label for node types without a name, and the fallback name for a refactored resource whose
     * name is null.
     */
    private static final String emptyString = "";
    /**
     * Localized texts for the overwrite question and its two buttons.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(RestOperationPairs.class);
    private static Logger logger = Logger.getLogger(RestOperationPairs.class);

    /**
     * Keys are source items in tree-walk order, so each parent comes before its children. A value
     * is the paired destination, or null when no destination had the same path.
     */
    private LinkedHashMap<Object, RestRefactoringData> sourceToDestination = new LinkedHashMap<>();
    /**
     * Keys are destination nodes in tree-walk order. A value is the paired source, null when
     * unmatched, or a mark object once an add method has created a project item for that
     * destination.
     */
    private LinkedHashMap<RestRefactoringData, Object> destinationToSource = new LinkedHashMap<>();
    /**
     * Used only to refresh the view after a manual refactoring, and may be null.
     */
    private RestTransferOperationsPanel panel;

    public RestOperationPairs(RestTransferOperationsPanel panel) {
        this.panel = panel;
    }

    /**
     * Empties both maps together so that neither side keeps pairs the other has dropped.
     */
    public void clear() {
        sourceToDestination.clear();
        destinationToSource.clear();
    }

    /**
     * Rebuilds every pair from scratch. Each source node is registered by path first, so that each
     * destination node can then be looked up by its own path.
     */
    public void storeOperations(AbstractRestService source, RestRefactoringData target) {
        // Old pairs are dropped so that nodes no longer in either tree do not linger.
        clear();
        NodesMap nodesMap = new NodesMap();
        // The source tree must be walked before the target tree, because the destination branch of
        // collectNode can only find paths already put into nodesMap.
        collectChildren(source, nodesMap, true);
        collectChildren(target, nodesMap, false);
        // Sources still left in nodesMap found no destination and stay in sourceToDestination with
        // null, so the lookup list can be discarded.
        nodesMap.clear();
        logger.info("storeOperations: " + this);
    }

    /**
     * True only when both items sit at the same level, such as a resource and a refactored
     * resource. connect relies on this to ignore pairs of different kinds.
     */
    public boolean isComparable(Object source, Object target) {
        if ((source instanceof RestResource) && (target instanceof RestRefactoringResource)
                || (source instanceof RestMethod) && (target instanceof RestRefactoringMethod)
                || (source instanceof RestRequest) && (target instanceof RestRefactoringRequest)
                || (source instanceof RestRepresentation) && (target instanceof RestRefactoringRepresentationElement)) {
            return true;
        }
        return false;
    }

    /**
     * Says whether a destination node may be placed under a source node. Resources may go at the
     * top (null source), under the service or under a resource. Methods may go under a resource,
     * and requests under a method.
     */
    public boolean isCanAddTo(Object source, Object target) {
        if ((source == null) && (target instanceof RestRefactoringResource)
                || (source instanceof AbstractRestService) && (target instanceof RestRefactoringResource)
                || (source instanceof RestResource) && (target instanceof RestRefactoringResource)
                || (source instanceof RestResource) && (target instanceof RestRefactoringMethod)
                || (source instanceof RestMethod) && (target instanceof RestRefactoringRequest)) {
            return true;
        }
        return false;
    }

    /**
     * Gives the label used in path keys: the name for services and requests, the path for
     * resources, and the HTTP method's enum constant name, such as GET, for methods. Any other
     * type yields the empty label.
     */
    private String getItemName(Object node) {
        if (node instanceof AbstractRestService) {
            return ((AbstractRestService) node).getName();
        } else if (node instanceof RestRefactoringService) {
            return ((RestRefactoringService) node).getName();
        } else if (node instanceof RestResource) {
            return ((RestResource) node).getPath();
        } else if (node instanceof RestRefactoringResource) {
            return ((RestRefactoringResource) node).getPath();
        } else if (node instanceof RestMethod) {
            return ((RestMethod) node).getMethod().name();
        } else if (node instanceof RestRefactoringMethod) {
            return ((RestRefactoringMethod) node).getMethod().name();
        } else if (node instanceof RestRequest) {
            return ((RestRequest) node).getName();
        } else if (node instanceof RestRefactoringRequest) {
            return ((RestRefactoringRequest) node).getName();
        }
        return emptyString;
    }

    /**
     * Parent step used by buildPath: a resource gives its parent resource, a refactored method its
     * parent resource, a method whatever getOperation returns, and a request its method. Services
     * and other types return null, which ends the walk.
     */
    private Object getParentItem(Object node) {
        if (node instanceof RestResource) {
            return ((RestResource) node).getParentResource();
        } else if (node instanceof RestRefactoringResource) {
            return ((RestRefactoringResource) node).getParentResource();
        } else if (node instanceof RestMethod) {
            return ((RestMethod) node).getOperation();
        } else if (node instanceof RestRefactoringMethod) {
            return ((RestRefactoringMethod) node).getParentResource();
        } else if (node instanceof RestRequest) {
            return ((RestRequest) node).getRestMethod();
        } else if (node instanceof RestRefactoringRequest) {
            return ((RestRefactoringRequest) node).getParentMethod();
        }
        return null;
    }

    /**
     * Builds the matching key by appending the item's label and then each ancestor's label, child
     * first. For a refactored request "Req" under a GET method under resource "/users" with no
     * parent resource, buildPath(req, "Tree:") gives "Tree: <- Req <- GET <- /users". Two nodes
     * match only when these strings are equal.
     */
    private String buildPath(Object item, String fullPath) {
        fullPath += " <- " + getItemName(item);
        Object parentItem = getParentItem(item);
        if (parentItem != null) {
            fullPath = buildPath(parentItem, fullPath);
        }
        return fullPath;
    }

    /**
     * Handles one node of either tree, and both branches recurse so that the whole subtree is
     * visited.
     */
    private void collectNode(Object node, NodesMap nodesMap, boolean isSource) {
        // The path is built the same way for both trees, so equal label chains produce equal keys.
        String path = buildPath(node, "Tree:");
        if (isSource) {
            nodesMap.addItem(path, node);
            // Every source starts out unmatched; the destination walk fills in its pair later.
            sourceToDestination.put(node, null);
            collectChildren(node, nodesMap, isSource);
        } else {
            int index = nodesMap.findPathIndex(path);
            // When no source has this path, findPathIndex returns INVALID_INDEX, getItem returns
            // null and the destination is recorded as unmatched.
            UpdatedItem item = nodesMap.getItem(index);
            if (item != null) {
                // connect records the pair only if isComparable accepts the two kinds.
                connect(item.getObject(), (RestRefactoringData) node);
                // Removing the matched entry lets a second destination with the same path take the
                // next source with that path rather than the same one again.
                nodesMap.removeItem(index);
            } else {
                // Unmatched destinations are kept with a null source; addNewResources later
                // creates project items for the resources among them.
                destinationToSource.put((RestRefactoringData) node, null);
            }
            collectChildren(node, nodesMap, isSource);
        }
    }

    /**
     * Finds a node's children by reflection. It invokes each public method whose name is an
     * allowed child-list getter for the node's runtime class, then visits every element of the
     * returned list. The class tests use equals, so a subclass of a listed class does not count as
     * that class. Child order follows getMethods, whose order Java does not specify.
     */
    private void collectChildren(Object node, NodesMap nodesMap, boolean isSource) {
        try {
            Class c = node.getClass();
            for (Method method : c.getMethods()) {
                // getRequestList is skipped when the class is exactly RestResource.
                // getOperationList and getResourceList are taken only for the listed service
                // classes, while the other two getter names are taken for any class that has them.
                if (method.getName().equals("getChildResourceList") || method.getName().equals("getRestMethodList")
                        || (method.getName().equals("getRequestList") && !c.equals(RestResource.class))
                        || (method.getName().equals("getOperationList") && c.equals(RestRefactoringService.class))
                        || (method.getName().equals("getResourceList") && c.equals(RestService.class))
                        || (method.getName().equals("getResourceList") && c.equals(RestServiceEx.class))) {
                    // The getter is called with no arguments and its result is cast to List. A
                    // getter that needs arguments, or that returns something else, throws and
                    // lands in the catch.
                    for (Object child : (List<?>) method.invoke(node)) {
                        collectNode(child, nodesMap, isSource);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged, and the node's remaining getters are not visited, so part
            // of that subtree can stay unpaired.
            logger.error(e);
        }
    }

    /**
     * Lists each source with its destination, then each destination with its source; unmatched
     * sides print as null.
     */
    public String toString() {
        StringBuilder result = new StringBuilder("OperationPairs:");
        for (Map.Entry<Object, RestRefactoringData> entry : sourceToDestination.entrySet()) {
            RestRefactoringData mappedRequest = entry.getValue();
            result.append("\n  operation -> binding: ").append(entry.getKey().toString()).append(" -> ")
                    .append(mappedRequest != null ? mappedRequest.toString() : "null");
        }
        for (Map.Entry<RestRefactoringData, Object> entry : destinationToSource.entrySet()) {
            Object mappedRequest = entry.getValue();
            result.append("\n  operation <- binding: ").append(mappedRequest != null ? mappedRequest.toString() : "null").append(" <- ").append(entry.getKey().toString());
        }
        return result.toString();
    }

    /**
     * Returns the live key view, so later changes to the pairs show through it.
     */
    public Collection<Object> getSourceOperations() {
        return sourceToDestination.keySet();
    }

    public Collection<RestRefactoringData> getDestinationOperations() {
        return destinationToSource.keySet();
    }

    /**
     * Returns null both for an unmatched source and for an item that was never stored.
     */
    public RestRefactoringData getDestination(Object operation) {
        return sourceToDestination.get(operation);
    }

    /**
     * Besides a source or null, this can return the mark object that the add methods place on
     * destinations they created.
     */
    public Object getSource(RestRefactoringData operation) {
        return destinationToSource.get(operation);
    }

    /**
     * Accepts only destination nodes; any other object maps to null.
     */
    public RestRefactoringData adaptDestination(Object binding) {
        if (binding instanceof RestRefactoringData) {
            return (RestRefactoringData) binding;
        }
        return null;
    }

    public Object adaptSource(Object operation) {
        return operation;
    }

    /**
     * Always empty: this adapter reports no children for any object.
     */
    public List<?> getChildren(Object obj) {
        return Collections.emptyList();
    }

    /**
     * Stores the pair in both maps and logs the full pair list. Kinds rejected by isComparable are
     * ignored without notice.
     */
    public void connect(Object source, RestRefactoringData destinationBinding) {
        if (isComparable(source, destinationBinding)) {
            sourceToDestination.put(source, destinationBinding);
            destinationToSource.put(destinationBinding, source);
            logger.info("connect: " + this);
        }
    }

    /**
     * Does nothing unless the source currently has a non-null pair. In that case the source and
     * the given destination are removed from their maps entirely rather than reset to null, so
     * afterwards neither appears as unmatched.
     */
    public void disconnect(Object source, RestRefactoringData destinatioBinding) {
        if (sourceToDestination.get(source) != null) {
            sourceToDestination.remove(source);
            destinationToSource.remove(destinatioBinding);
        }
    }

    /**
     * Drops every entry with a non-null value from both maps, including marked destinations, and
     * keeps only the unmatched entries. Removal goes through each map's own iterator, which is
     * what allows entries to be removed during the walk.
     */
    public void disconnectLinks() {
        for (Iterator<Map.Entry<RestRefactoringData, Object>> it = destinationToSource.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() != null) {
                it.remove();
            }
        }
        for (Iterator<Map.Entry<Object, RestRefactoringData>> it = sourceToDestination.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() != null) {
                it.remove();
            }
        }
    }

    /**
     * Applies the current pairs first, then adds the unmatched destination resources.
     */
    public void AddNewResources(AbstractRestService sourceRest, boolean merge) {
        logger.info("transferOperations: " + this);
        updateLinks(sourceRest, merge);
        // If updateLinks chose manual resolution, that work was posted to the JavaFX thread, so
        // this step can run before the dialog is answered.
        addNewResources(sourceRest, merge);
    }

    /**
     * Collects a diff between each destination and its paired value. If any diff exists, the user
     * picks manual resolution (button index 0) or overwrite (index 1), and any other result
     * applies nothing. With no differences, every pair is applied directly.
     */
    public void updateLinks(AbstractRestService sourceRest, boolean merge) {
        List<ModelItemDiffSummary> differentItems = new LinkedList<>();
        Object source;
        for (Map.Entry<RestRefactoringData, Object> entry : destinationToSource.entrySet()) {
            source = entry.getValue();
            ModelItemDiffSummary diff = ModelItemDiffFinder.findModelItemDiff(entry.getKey(), source);
            if (diff != null) {
                differentItems.add(diff);
            }
        }
        if (CollectionUtils.isNotEmpty(differentItems)) {
            // The order of the labels fixes the indexes tested below: the first label is the
            // manual option.
            String[] buttonLabels = new String[]{messages.get("RestOperationPairs.Refactoring.ResolveManually"), messages.get("RestOperationPairs.Refactoring.Overwrite")};
            int result = UISupport.showOptionButtons(messages.get("RestOperationPairs.Refactoring.Question"), messages.get("RestOperationPairs.Refactoring.Overwrite.Title"), buttonLabels);
            if (result == 0) {
                resolveManually(sourceRest, differentItems, merge);
            } else if (result == 1) {
                applyLinks(sourceRest, merge);
            }
        } else {
            applyLinks(sourceRest, merge);
        }
    }

    /**
     * Copies every paired destination onto its source item; unmatched destinations are skipped.
     */
    private void applyLinks(AbstractRestService sourceRest, boolean merge) {
        for (Map.Entry<RestRefactoringData, Object> entry : destinationToSource.entrySet()) {
            Object source = entry.getValue();
            if (source != null) {
                updateItem(sourceRest, source, entry.getKey(), merge);
            }
        }
    }

    /**
     * Runs later on the JavaFX application thread, so the caller returns before the dialog
     * appears. Choosing cancel leaves the project unchanged.
     */
    private void resolveManually(AbstractRestService sourceRest, List<ModelItemDiffSummary> differentItems, boolean merge) {
        Platform.runLater(() -> {
            RestManualRefactoringDialog manualRestService = new RestManualRefactoringDialog(differentItems);
            UISupport.centerFxDialog(manualRestService);
            // Blocks until the dialog closes; the button chosen decides what happens next.
            final Optional<ButtonType> buttonType = manualRestService.showAndWait();
            if (buttonType.get().getButtonData().isCancelButton()) {
                return;
            }

            // A null or empty result means nothing was resolved by hand, so the else branch
            // overwrites every pair, as the overwrite choice does.
            if (CollectionUtils.isNotEmpty(manualRestService.getRefactoredData())) {
                List<RestRefactoringData> refactoredData = manualRestService.getRefactoredData();
                // Pairs the dialog did not cover are overwritten first. The dialog's result is
                // then applied by RestRefactoringResolver, and the project is told that the
                // interface changed.
                applyRemainingLinks(sourceRest, refactoredData, merge);

                RestRefactoringResolver.refactor(refactoredData);
                sourceRest.getProject().fireInterfaceUpdated(sourceRest);

                // The panel is optional; when set, it is refreshed to show the new state.
                if (panel != null) {
                    panel.update();
                }
            } else {
                applyLinks(sourceRest, merge);
            }
        });
    }

    /**
     * Works on a copy of destinationToSource so that entries can be dropped without changing the
     * stored pairs. An entry is dropped when its source is a ModelItem whose id matches the old
     * item's id of any RefactoredItem from the dialog; sources that are not ModelItems are kept.
     * For example, if the dialog returned a RefactoredItem whose old item has id "r1", the pair
     * whose source has id "r1" is not overwritten.
     */
    private void applyRemainingLinks(AbstractRestService sourceRest, List<RestRefactoringData> refactoredData, boolean merge) {
        HashMap<RestRefactoringData, Object> temporaryMap = new HashMap<>(destinationToSource);
        for (Iterator<Map.Entry<RestRefactoringData, Object>> it = temporaryMap.entrySet().iterator(); it.hasNext(); ) {
            Object source = it.next().getValue();
            if (!(source instanceof ModelItem)) {
                continue;
            }
            ModelItem modelItem = (ModelItem) source;
            for (RestRefactoringData refactoredDatum : refactoredData) {
                // The ids are compared with StringUtils.sameText; a match means the dialog has
                // already handled this pair.
                if (refactoredDatum instanceof RestManualRefactoringHelper.RefactoredItem && StringUtils.sameText(((RestManualRefactoringHelper.RefactoredItem) refactoredDatum).getOldItem().getId(), modelItem.getId())) {
                    it.remove();
                }
            }
        }
        for (Map.Entry<RestRefactoringData, Object> entry : temporaryMap.entrySet()) {
            Object source = entry.getValue();
            if (source != null) {
                updateItem(sourceRest, source, entry.getKey(), merge);
            }
        }
    }

    /**
     * Creates a project resource for each unmatched destination resource. It fills in the new
     * resource's subtree with addChildrenOf and copies its data with updateItem.
     */
    public void addNewResources(AbstractRestService sourceRest, boolean merge) {
        // marks destinations that have been added to the project
        Object mark = new Object();
        RestRefactoringResource refactoredResource;
        for (Map.Entry<RestRefactoringData, Object> entry : destinationToSource.entrySet()) {
            // Entries that are paired or already marked are skipped. The map keeps parents before
            // children and addChildrenOf marks each child it creates, so a child of a new resource
            // is not created again when the loop reaches it.
            if (entry.getValue() != null) {
                continue;
            }
            RestRefactoringData refactoredData = entry.getKey();
            // Unmatched methods and requests are not added on their own here; only those reached
            // through a new resource's subtree are created.
            if (!(refactoredData instanceof RestRefactoringResource)) {
                continue;
            }
            refactoredResource = (RestRefactoringResource) refactoredData;
            // A null name becomes the empty label.
            RestResource addedResource = sourceRest.addNewResource(refactoredResource.getName() == null ? emptyString : refactoredResource.getName(), refactoredResource.getPath());
            addChildrenOf(sourceRest, addedResource, refactoredData, merge, mark);
            updateItem(sourceRest, addedResource, refactoredData, merge);
            // Setting the value of a key that is already present is not a structural change to a
            // LinkedHashMap, so the entry-set iteration goes on.
            destinationToSource.put(entry.getKey(), mark);
        }
    }


    /**
     * Copies several destination subtrees under one source item. A fresh mark is made for each
     * call, and equals on a plain Object compares identity, so only bindings created earlier in
     * this same call are skipped, such as one list element nested inside another. Both maps are
     * cleared at the end, so no pairs remain until storeOperations runs again.
     */
    public void addBranchesToProject(AbstractRestService sourceRest, Object source, ArrayList<RestRefactoringData> destinationBindings, boolean merge) {
        Object mark = new Object();
        for (Object destinationBinding : destinationBindings) {
            if (destinationToSource.get(destinationBinding) != null && destinationToSource.get(destinationBinding).equals(mark)) {
                continue;
            }
            // Each list element is assumed to be a RestRefactoringData.
            RestRefactoringData refactoredData = (RestRefactoringData) destinationBinding;
            Object addedItem = addChildItem(sourceRest, source, refactoredData, merge, mark);
            addChildrenOf(sourceRest, addedItem, refactoredData, merge, mark);
        }
        clear();
    }

    /**
     * Single-binding form of addBranchesToProject: it creates the binding's item under source,
     * then its subtree, then clears both maps.
     */
    public void addBranchToProject(AbstractRestService sourceRest, Object source, RestRefactoringData destinationBinding, boolean merge) {
        Object mark = new Object();
        Object addedItem = addChildItem(sourceRest, source, destinationBinding, merge, mark);
        addChildrenOf(sourceRest, addedItem, destinationBinding, merge, mark);
        clear();
    }


    /**
     * Creates the item for destinationBinding under source by scanning source's public methods for
     * the add method that fits the binding's kind. That is addNewResource on a service or
     * addNewChildResource on a resource for a refactored resource, addNewMethod for a method, and
     * addNewRequest for a request. The casts depend on that method name being found on the
     * matching model class. Returns null when nothing matches.
     */
    private Object addChildItem(AbstractRestService sourceRest, Object source, RestRefactoringData destinationBinding, boolean merge, Object mark) {
        Method[] methods = source.getClass().getMethods();
        Object addedChild = null;
        for (Method method : methods) {
            if (method.getName().equals("addNewResource") && destinationBinding instanceof RestRefactoringResource) {
                addedChild = ((AbstractRestService) source).addNewResource(destinationBinding.getName(), ((RestRefactoringResource) destinationBinding).getPath());
            }
            if (method.getName().equals("addNewChildResource") && destinationBinding instanceof RestRefactoringResource) {
                addedChild = ((RestResource) source).addNewChildResource(destinationBinding.getName(), ((RestRefactoringResource) destinationBinding).getPath());
            }
            // a resource has more than one addNewMethod: the method is added once
            if (method.getName().equals("addNewMethod") && destinationBinding instanceof RestRefactoringMethod && addedChild == null) {
                addedChild = ((RestResource) source).addNewMethod(destinationBinding.getName());
            }
            if (method.getName().equals("addNewRequest") && destinationBinding instanceof RestRefactoringRequest) {
                addedChild = ((RestMethod) source).addNewRequest(destinationBinding.getName());
            }
            // updateItem runs after every inspected method; while addedChild is still null, no
            // branch matches and it does nothing. The binding is marked either way.
            updateItem(sourceRest, addedChild, destinationBinding, merge);
            destinationToSource.put(destinationBinding, mark);
        }
        return addedChild;
    }

    /**
     * Recursively recreates a destination's children under the newly created project item: child
     * resources and methods under a resource, and requests under a method. Each child is created,
     * its own subtree is filled in first, then its data is copied and its destination is marked. A
     * request as source gets no children.
     */
    private void addChildrenOf(AbstractRestService sourceRest, Object source, RestRefactoringData destinationBinding, boolean merge, Object mark) {
        if (source instanceof RestResource) {
            for (RestRefactoringResource refactoredResource : destinationBinding.getChildList(RestRefactoringResource.class)) {
                RestResource addedChildResource = ((RestResource) source).addNewChildResource(refactoredResource.getName(), refactoredResource.getPath());
                addChildrenOf(sourceRest, addedChildResource, refactoredResource, merge, mark);
                updateItem(sourceRest, addedChildResource, refactoredResource, merge);
                destinationToSource.put(refactoredResource, mark);
            }
            for (RestRefactoringMethod refactoredMethod : destinationBinding.getChildList(RestRefactoringMethod.class)) {
                RestMethod addedMethod = ((RestResource) source).addNewMethod(refactoredMethod.getName());
                addChildrenOf(sourceRest, addedMethod, refactoredMethod, merge, mark);
                updateItem(sourceRest, addedMethod, refactoredMethod, merge);
                destinationToSource.put(refactoredMethod, mark);
            }
        }
        // Resources stop here; only methods go on to add requests.
        if (!(source instanceof RestMethod)) {
            return;
        }
        for (RestRefactoringRequest refactoredRequest : destinationBinding.getChildList(RestRefactoringRequest.class)) {
            RestRequest addedRequest = ((RestMethod) source).addNewRequest(refactoredRequest.getName());
            addChildrenOf(sourceRest, addedRequest, refactoredRequest, merge, mark);
            updateItem(sourceRest, addedRequest, refactoredRequest, merge);
            destinationToSource.put(refactoredRequest, mark);
        }
        // When merging and the destination method has no requests, a default request named
        // "Request 1" is created. Its destination is a new object, so it is not recorded in either
        // map.
        if (destinationBinding.getChildList(RestRefactoringRequest.class).size() == 0 && merge) {
            RestRefactoringRequest refactoredRequest = new RestRefactoringRequest("Request 1");
            RestRequest addedRequest = ((RestMethod) source).addNewRequest(refactoredRequest.getName());
            updateItem(sourceRest, addedRequest, refactoredRequest, merge);
        }

    }

    /**
     * Copies a destination node's data onto the project item of the same level. The destination is
     * cast to the type that matches the item, so a mismatched pair throws ClassCastException. Any
     * exception is logged and leaves whatever was already set in place. A null modelItem matches
     * no branch and changes nothing.
     */
    private void updateItem(AbstractRestService sourceRest, Object modelItem, RestRefactoringData refactoredData, Boolean merge) {
        try {
            if (modelItem instanceof RestResource) {
                RestResource parsedResource = (RestResource) modelItem;
                RestRefactoringResource refactoredResource = (RestRefactoringResource) refactoredData;
                // Name and path are overwritten first; parameters are then reconciled by name.
                parsedResource.setName(refactoredData.getName());
                parsedResource.setPath(refactoredResource.getPath());

                List<RestRefactoringParameter> parameterList = refactoredResource.getParameterList();
                List<String> parameterNaming = new ArrayList<>();

                // Each existing property takes the default value of the parameter with the same
                // name. It is kept only if that parameter also has a style; otherwise it is
                // removed here, and the next loop re-adds it without a style if the parameter
                // exists.
                for (TestProperty img : parsedResource.getPropertyList()) {
                    String name = img.getName();
                    boolean found = false;
                    for (RestRefactoringParameter param : parameterList) {
                        if (!param.getName().equals(name)) {
                            continue;
                        }
                        img.setValue(param.getDefaultValue());
                        if (param.getStyle() != null) {
                            // The style text is upper-cased to name the enum constant, so "query"
                            // is looked up as QUERY. Text that names no constant makes valueOf
                            // throw, which ends the whole update in the catch.
                            parsedResource.getParams().getProperty(name).setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(param.getStyle().toUpperCase()));
                            parameterNaming.add(name);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        parsedResource.removeProperty(img.getName());
                    }
                }

                // Adds every parameter not kept above, with its default value and, when given, its
                // style.
                for (RestRefactoringParameter parameter : parameterList) {
                    String parameterName = parameter.getName();
                    if (parameterNaming.contains(parameterName)) {
                        continue;
                    }
                    RestParamProperty parsedParam = parsedResource.addProperty(parameterName);
                    parsedParam.setValue(parameter.getDefaultValue());
                    if (parameter.getStyle() != null) {
                        parsedParam.setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(parameter.getStyle().toUpperCase()));
                    }
                }

                sourceRest.fireOperationUpdated(parsedResource);
            }
            if (modelItem instanceof RestMethod) {
                RestMethod parsedMethod = (RestMethod) modelItem;
                RestRefactoringMethod refactoredMethod = (RestRefactoringMethod) refactoredData;

                // A method is rebuilt wholesale: its name and HTTP method are set, then every
                // property and representation is removed and re-created from the destination's
                // lists.
                parsedMethod.setName(refactoredMethod.getName());
                parsedMethod.setMethod(refactoredMethod.getMethod());
                for (TestProperty img : parsedMethod.getPropertyList()) {
                    parsedMethod.removeProperty(img.getName());
                }
                for (RestRefactoringParameter param : refactoredMethod.getParameterList()) {
                    parsedMethod.addRefactoringProperty(param);
                }
                // The representations array is taken before removal starts, so each representation
                // present at that moment is removed.
                RestRepresentation[] representations = parsedMethod.getRepresentations();
                for (RestRepresentation representation : representations) {
                    parsedMethod.removeRepresentation(representation);
                }
                for (RestRefactoringRepresentationElement element : refactoredMethod.getRepresentations()) {
                    // A representation without a type is created as FAULT. Its status list holds
                    // the element's single status code, and its id comes from the element's name.
                    RestRepresentation rep = parsedMethod.addNewRepresentation(element.getType() != null ? element.getType() : RestRepresentation.Type.FAULT);
                    rep.setMediaType(element.getMediaType());
                    rep.setDescription(element.getDescription());
                    List<String> statusCode = new ArrayList<>();
                    statusCode.add(element.getStatusCode());
                    rep.setStatus(statusCode);
                    rep.setId(element.getName());
                    rep.setSampleContent(element.getSampleContent());
                    rep.setType(element.getType() != null ? element.getType() : RestRepresentation.Type.FAULT);
                }
                // The change is reported on the method's parent resource.
                sourceRest.fireOperationUpdated(parsedMethod.getResource());
            }
            if (modelItem instanceof RestRequest) {
                RestRequest parsedRequest = (RestRequest) modelItem;
                RestRefactoringRequest refactoredRequest = (RestRefactoringRequest) refactoredData;

                // Only name, description, media type and content are copied onto a request.
                parsedRequest.setName(refactoredRequest.getName());
                parsedRequest.setDescription(refactoredRequest.getDescription());
                parsedRequest.setMediaType(refactoredRequest.getMediaType());
                parsedRequest.setRequestContent(refactoredRequest.getRequestContent());
                sourceRest.fireOperationUpdated(parsedRequest.getResource());
            }
        } catch (Exception error) {
            logger.error(error);
        }
    }

    /**
     * Deletes each listed item from the project and drops it from sourceToDestination.
     * destinationToSource is left unchanged, so a destination whose value was a deleted item keeps
     * that reference. A resource with no parent resource is deleted from the service, and a nested
     * one from its parent. Methods and requests are removed only while they still have a resource.
     */
    public void deleteSource(AbstractRestService source, ArrayList<Object> deletedSourceItems) {
        for (Object item : deletedSourceItems) {
            sourceToDestination.remove(item);
            // An XmlValueDisconnectedException from any step is ignored, and the loop moves on to
            // the next item.
            try {
                if (item instanceof RestResource) {
                    RestResource deletedItem = (RestResource) item;
                    RestResource parent = deletedItem.getParentResource();
                    if (parent == null) {
                        source.deleteResource(deletedItem);
                    } else {
                        parent.deleteResource(deletedItem);
                    }
                }
                if (item instanceof RestMethod) {
                    RestMethod deletedItem = (RestMethod) item;
                    RestResource parent = ((RestMethod) item).getResource();
                    if (parent != null) {
                        parent.deleteMethod(deletedItem);
                    }
                }
                if (item instanceof RestRequest) {
                    RestRequest deletedItem = (RestRequest) item;
                    if (((RestRequest) item).getResource() != null) {
                        ((RestMethod) deletedItem.getParent()).removeRequest(deletedItem);
                    }
                }
            } catch (XmlValueDisconnectedException e) {
                //ignore
            }
        }
    }

    /**
     * Lookup list of source nodes by path, used only during storeOperations. The search is linear
     * and returns the first match, so sources sharing a path are paired in insertion order: with
     * two sources of path P, the first destination of path P takes the earlier one, which is then
     * removed, and the next destination of path P takes the other.
     */
    private class NodesMap {
        List<UpdatedItem> items = new ArrayList<>();
        /**
         * Returned by findPathIndex when no path matches; getItem and removeItem treat it, like
         * any out-of-range index, as absent.
         */
        public static final int INVALID_INDEX = -1;

        public void clear() {
            items.clear();
        }

        public void addItem(String path, Object object) {
            items.add(new UpdatedItem(path, object));
        }

        public int findPathIndex(String path) {
            for (int index = 0; index < items.size(); index++) {
                if (path.equals(items.get(index).getPath())) {
                    return index;
                }
            }
            return INVALID_INDEX;
        }

        public UpdatedItem getItem(int index) {
            if (index >= 0 && items.size() > index) {
                return items.get(index);
            }
            return null;
        }

        public boolean removeItem(int index) {
            if (index >= 0 && items.size() > index) {
                items.remove(index);
                return true;
            }
            return false;
        }
    }

    /**
     * Holds a source node together with the path key it was registered under.
     */
    private class UpdatedItem {
        private String path;
        private Object object;

        public UpdatedItem(String path, Object object) {
            this.path = path;
            this.object = object;
        }

        public String getPath() {
            return path;
        }

        public Object getObject() {
            return object;
        }
    }
}
