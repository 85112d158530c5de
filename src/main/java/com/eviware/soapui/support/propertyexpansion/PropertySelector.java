package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.dialogs.AddPropertyPopupDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * One column of the Get Data wizard: the children of a model item, which fill the next column when
 * picked, then its properties, then an entry that makes a new property.
 */
public class PropertySelector extends JPanel {
    public static final Color BASE_SELECTED_COLOR = new Color(0x2A, 0x6E, 0xBB);
    public static final Color BORDER_COLOR = new Color(0xC8, 0xC8, 0xC8);
    public static final Color BASE_FONT_COLOR = new Color(0x33, 0x33, 0x33);
    private static final String ADD_PROPERTY = "Add Property...";

    private final GetDataWizard owner;
    private final PropertyExpansionTarget target;
    private final PropertySelector nextSelector;
    private final boolean propertiesOnly;
    private final boolean showGlobalProperties;
    /**
     * Holds the ModelItem children, then the PropertyItem entries, then the ADD_PROPERTY string.
     * itemSelected tells them apart by type.
     */
    private final DefaultListModel<Object> items = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(items);
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified.
     */
    private final List<SelectionListener> listeners = new CopyOnWriteArrayList<>();
    private PropertySelector previousSelector;
    private ModelItem propertyHolder;
    private AddPropertyPopupDialog addPropertyDialog;

    public PropertySelector(GetDataWizard owner, PropertyExpansionTarget target, String title, PropertySelector nextSelector,
                            ScheduledExecutorService executor) {
        this(owner, target, title, nextSelector, executor, false, false);
    }

    /**
     * @param propertiesOnly       the column lists properties only, no child items
     * @param showGlobalProperties the column lists the global properties after the holder's
     */
    public PropertySelector(GetDataWizard owner, PropertyExpansionTarget target, String title, PropertySelector nextSelector,
                            ScheduledExecutorService executor, boolean propertiesOnly, boolean showGlobalProperties) {
        super(new BorderLayout());
        this.owner = owner;
        this.target = target;
        this.nextSelector = nextSelector;
        this.propertiesOnly = propertiesOnly;
        this.showGlobalProperties = showGlobalProperties;
        JLabel label = new JLabel(title);
        label.setForeground(BASE_FONT_COLOR);
        add(label, BorderLayout.NORTH);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only settled selections count, so dragging across the list does not refill the next
        // columns at every step.
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                itemSelected(list.getSelectedValue());
            }
        });
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBorder(BorderFactory.createLineBorder(BORDER_COLOR));
        scrollPane.setPreferredSize(new Dimension(200, 380));
        add(scrollPane, BorderLayout.CENTER);
    }

    public PropertyExpansionTarget getTarget() {
        return target;
    }

    /**
     * Lists the item's children and properties; null empties the column and the ones after it.
     */
    public void setPropertyHolder(ModelItem holder) {
        // Clearing the next column cascades down the whole chain, because each column empties its
        // own next one.
        propertyHolder = holder;
        items.clear();
        if (holder != null) {
            if (!propertiesOnly) {
                for (ModelItem child : getChildren(holder)) {
                    items.addElement(child);
                }
            }
            if (holder instanceof TestPropertyHolder) {
                for (String name : ((TestPropertyHolder) holder).getPropertyNames()) {
                    items.addElement(new PropertyItem((TestPropertyHolder) holder, name));
                }
                // Globals come after the holder's own properties, so a lookup by name finds the
                // holder's property first.
                if (showGlobalProperties) {
                    TestPropertyHolder globals = PropertyExpansionUtils.getGlobalProperties();
                    for (String name : globals.getPropertyNames()) {
                        items.addElement(new PropertyItem(globals, name));
                    }
                }
                // Listed only for a property holder and always last, after any globals.
                items.addElement(ADD_PROPERTY);
            }
        }
        if (nextSelector != null) {
            nextSelector.setPropertyHolder(null);
        }
    }

    private static List<? extends ModelItem> getChildren(ModelItem holder) {
        // A project lists its suites, a suite its cases, and a case its steps. Any other item has
        // no children and shows only properties.
        if (holder instanceof Project) {
            return ((Project) holder).getTestSuiteList();
        }
        if (holder instanceof TestSuite) {
            return ((TestSuite) holder).getTestCaseList();
        }
        if (holder instanceof TestCase) {
            return ((TestCase) holder).getTestStepList();
        }
        return new ArrayList<>();
    }

    private void itemSelected(Object item) {
        // Only a picked property is reported as set. Picking a child, nothing, or the add entry
        // reports cleared.
        if (item == null) {
            listeners.forEach(listener -> listener.selectionCleared(this));
        } else if (item instanceof ModelItem) {
            if (nextSelector != null) {
                nextSelector.setPropertyHolder((ModelItem) item);
            }
            listeners.forEach(listener -> listener.selectionCleared(this));
        } else if (item instanceof PropertyItem) {
            if (nextSelector != null) {
                nextSelector.setPropertyHolder(null);
            }
            listeners.forEach(listener -> listener.selectionSet(this, (PropertyItem) item));
        } else {
            // This remaining entry is the ADD_PROPERTY string. The dialog is made on first use and
            // reused after that.
            listeners.forEach(listener -> listener.selectionCleared(this));
            if (addPropertyDialog == null) {
                addPropertyDialog = new AddPropertyPopupDialog(owner, this);
            }
            addPropertyDialog.setLocationRelativeTo(list);
            addPropertyDialog.setVisible(true);
        }
    }

    /**
     * Adds the property to the listed holder and selects it; false, with a message, for an empty
     * or taken name.
     */
    public boolean createProperty(String name, String value) {
        // A column with no property holder also gets the missing-name message.
        if (!(propertyHolder instanceof TestPropertyHolder) || StringUtils.isNullOrEmpty(name)) {
            UISupport.showErrorMessage("Specify a property name");
            return false;
        }
        TestPropertyHolder holder = (TestPropertyHolder) propertyHolder;
        // Names compare case-sensitively, so "Token" can be added beside "token".
        for (String existing : holder.getPropertyNames()) {
            if (existing.equals(name)) {
                UISupport.showErrorMessage("Property [" + name + "] already exists");
                return false;
            }
        }
        holder.setPropertyValue(name, value);
        // The list is rebuilt from the holder first, so the new property is in it. Selecting it
        // then tells the listeners a property was picked.
        setPropertyHolder(propertyHolder);
        selectPropertyPathItem(name);
        return true;
    }

    /**
     * Selects the child item or property of that name.
     */
    public void selectPropertyPathItem(String name) {
        // The first match wins. Children come before properties, so a child and a property of the
        // same name select the child.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            String itemName = item instanceof ModelItem ? ((ModelItem) item).getName()
                    : item instanceof PropertyItem ? ((PropertyItem) item).getPropertyName() : null;
            if (name.equals(itemName)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    public boolean hasPropertyPathItems() {
        return !items.isEmpty();
    }

    public void selectNextItem() {
        if (!items.isEmpty()) {
            // With nothing selected the index is -1, so next picks the first item. At the last
            // item the selection stays. Example: 3 items at index 2 stay at 2.
            list.setSelectedIndex(Math.min(list.getSelectedIndex() + 1, items.size() - 1));
        }
    }

    public void selectPreviousItem() {
        if (!items.isEmpty()) {
            // With nothing selected, max(-2, 0) picks the first item.
            list.setSelectedIndex(Math.max(list.getSelectedIndex() - 1, 0));
        }
    }

    public void setSelectedItem(PropertyItem item) {
        if (item == null) {
            list.clearSelection();
        } else {
            // The item must be the instance listed now, since PropertyItem uses identity equality.
            // One from before a rebuild selects nothing.
            list.setSelectedValue(item, true);
        }
    }

    public PropertySelector nextSelector() {
        return nextSelector;
    }

    public PropertySelector previousSelector() {
        return previousSelector;
    }

    /**
     * Set by whoever links the columns, since the constructor only receives the next one.
     */
    public void setPreviousSelector(PropertySelector previousSelector) {
        this.previousSelector = previousSelector;
    }

    public void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        // Keys go to the list, which holds the focus, rather than to the panel.
        list.addKeyListener(listener);
    }

    @Override
    public synchronized void removeKeyListener(KeyListener listener) {
        list.removeKeyListener(listener);
    }

    @Override
    public void requestFocus() {
        // Focus goes to the list, so the arrow keys and key listeners act on it.
        list.requestFocus();
    }

    public void release() {
        // Drops all listeners and disposes the add dialog if one was made.
        listeners.clear();
        if (addPropertyDialog != null) {
            addPropertyDialog.dispose();
        }
    }

    /**
     * The listener of a column's selection: a property picked, or none.
     */
    public interface SelectionListener {
        void selectionSet(PropertySelector selector, PropertyItem item);

        void selectionCleared(PropertySelector selector);
    }

    /**
     * A property of a holder, listed by its name.
     */
    public static class PropertyItem {
        /**
         * The list shows this by toString, which returns the property name.
         */
        private final TestPropertyHolder propertyHolder;
        private final String propertyName;

        public PropertyItem(TestPropertyHolder propertyHolder, String propertyName) {
            this.propertyHolder = propertyHolder;
            this.propertyName = propertyName;
        }

        public TestPropertyHolder getPropertyHolder() {
            return propertyHolder;
        }

        public String getPropertyName() {
            return propertyName;
        }

        @Override
        public String toString() {
            return propertyName;
        }
    }
}
