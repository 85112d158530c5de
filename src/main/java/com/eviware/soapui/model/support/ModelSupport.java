package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;

import java.util.List;
import java.util.UUID;

/**
 * Look-ups and changes over trees of model items.
 */
public class ModelSupport {

    /**
     * Searches the items and, depth first, their children.
     */
    public static ModelItem findModelItemById(List<? extends ModelItem> items, String id) {
        // A null id throws. Only the children of AbstractWsdlModelItem instances are searched;
        // other items match on their own id alone.
        for (ModelItem item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
            if (item instanceof AbstractWsdlModelItem) {
                ModelItem found = findModelItemById(((AbstractWsdlModelItem<?>) item).getChildren(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The project that the item belongs to, or null when it is in none.
     */
    public static Project getModelItemProject(ModelItem modelItem) {
        // Starts with the item itself, so a project returns itself.
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (item instanceof Project) {
                return (Project) item;
            }
        }
        return null;
    }

    /**
     * The item of the id in the tree under the root given, the root included.
     */
    public static ModelItem findModelItemById(String id, ModelItem root) {
        if (root == null) {
            return null;
        }
        // Reads getChildren of any root, but deeper levels follow the list search's rule.
        return id.equals(root.getId()) ? root : findModelItemById(root.getChildren(), id);
    }

    /**
     * Gives the item and all its children fresh ids, as a copy needs.
     */
    public static void createNewIds(AbstractWsdlModelItem<?> item) {
        // A random UUID per item, so a copy's ids differ from its source. Children that are not
        // AbstractWsdlModelItem keep their ids, and so do their own children.
        item.setId(UUID.randomUUID().toString());
        for (ModelItem child : item.getChildren()) {
            if (child instanceof AbstractWsdlModelItem) {
                createNewIds((AbstractWsdlModelItem<?>) child);
            }
        }
    }

    /**
     * True when the item is an instance of one of the classes; false for null.
     */
    public static boolean isOneOf(ModelItem modelItem, Class<?>... classes) {
        // With no classes given, the result is false.
        for (Class<?> type : classes) {
            if (type.isInstance(modelItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The test case that the item is in, or the item when it is a test case; else null.
     */
    public static TestCase getModelItemTestCase(ModelItem modelItem) {
        // Starts with the item itself and walks up through the parents.
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (item instanceof TestCase) {
                return (TestCase) item;
            }
        }
        return null;
    }
}
