package com.eviware.soapui.ui;

import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.engio.mbassy.listener.Handler;

/**
 * The tree of a module screen: the workspace and the model items that the module's filter lets
 * through. A selection made here is recorded in the desktop history, posted on the event bus and
 * told to the navigator's listeners; a selection posted by others is followed. Each node has a
 * popup menu of its actions; a double click shows the item's panel.
 */
public class Navigator extends JPanel {
    private final Workspace workspace;
    private final String rootNodeName;
    private final SoapUITreeModel treeModel;
    private final JTree mainTree;
    /**
     * Copy-on-write, so a listener may add or remove listeners while nodeSelected loops over them.
     */
    private final List<NavigatorListener> listeners = new CopyOnWriteArrayList<>();
    private DesktopHistory desktopHistory;
    private boolean currentlyDisplayed;
    /**
     * True while the tree follows a selection made elsewhere. nodeSelected then neither records it
     * nor posts it back, but still tells the listeners.
     */
    private boolean selectingFromMessage;
    /**
     * True while the tree is rebuilt or a row is dropped. The selection listener ignores the
     * selection changes this causes.
     */
    private boolean reloading;
    private boolean apisNavigatorVisible;
    private boolean testPropertiesVisible = true;

    public Navigator(Workspace workspace, NavigatorModelItemFilter modelItemFilter, ActionListBuilder actionListBuilder,
                     String title, NavigatorStyle navigatorStyle) {
        super(new BorderLayout());
        this.workspace = workspace;
        // Without a title, the root is named after the workspace and no title label is added.
        this.rootNodeName = title == null ? workspace.getName() : title;
        treeModel = new SoapUITreeModel(workspace, modelItemFilter, actionListBuilder);
        mainTree = new NavigatorTree(treeModel);
        mainTree.setName(rootNodeName + " Navigator");
        // Several rows may be selected; getActions then builds one menu for all of them.
        mainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        mainTree.addTreeSelectionListener(e -> {
            if (!reloading) {
                nodeSelected(getSelectedTreeNode());
            }
        });
        mainTree.addMouseListener(new TreeMouseListener());
        // A key stroke that an entry of the selection's menu shows performs that entry, before the
        // tree's own bindings.
        mainTree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                Iterator<Action> actions = mainTree.getSelectionPath() == null ? Collections.emptyIterator()
                        : getActions(mainTree.getSelectionPath()).iterator();
                while (actions.hasNext() && !e.isConsumed()) {
                    Action action = actions.next();
                    // Only enabled entries fire. The first match consumes the event, so a later
                    // entry with the same stroke does not run as well.
                    if (KeyStroke.getKeyStrokeForEvent(e).equals(action.getValue(Action.ACCELERATOR_KEY)) && action.isEnabled()) {
                        e.consume();
                        action.actionPerformed(new ActionEvent(mainTree, ActionEvent.ACTION_PERFORMED, null));
                    }
                }
            }
        });

        if (title != null) {
            JLabel titleLabel = new JLabel(title);
            titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
            add(titleLabel, BorderLayout.NORTH);
        }
        add(new JScrollPane(mainTree), BorderLayout.CENTER);
        EntryRegistry.registerNavigator(mainTree, modelItemFilter);

        // A project added or removed rebuilds the tree.
        workspace.addWorkspaceListener(new WorkspaceListener() {
            public void projectAdded(com.eviware.soapui.model.project.Project project) {
                reload();
            }

            public void projectRemoved(com.eviware.soapui.model.project.Project project) {
                reload();
            }
        });
        // Registers the @Handler methods below. These may be called off the event thread, so each
        // one does its tree work on the event thread.
        EventBus.getEventBus().register(this);
    }

    /**
     * Reads the tree anew and opens the rows that were open and selects the item that was selected
     * again, without telling the listeners: what they show stays. They are told when the selected
     * item is gone.
     */
    public void reload() {
        Runnable reload = () -> {
            // The selection and the open rows are taken before treeModel.reload, which loses them.
            ModelItem selected = getSelectedItem();
            List<ModelItem> expanded = new ArrayList<>();
            // JTree returns null here when the root itself is collapsed, and then no rows are
            // reopened.
            Enumeration<TreePath> paths = mainTree.getExpandedDescendants(new TreePath(treeModel.getRoot()));
            while (paths != null && paths.hasMoreElements()) {
                expanded.add(((SoapUITreeNode) paths.nextElement().getLastPathComponent()).getModelItem());
            }
            reloading = true;
            try {
                treeModel.reload();
                for (ModelItem item : expanded) {
                    TreePath path = treeModel.getPath(item);
                    // An item that is gone, or now filtered out, has no path and stays closed.
                    if (path != null) {
                        mainTree.expandPath(path);
                    }
                }
                if (selected != null) {
                    // Goes through selectFromMessage, so restoring the selection is neither
                    // recorded nor posted.
                    selectFromMessage(selected);
                }
            } finally {
                reloading = false;
            }
            // This compares identity. If the old item could not be selected again, the listeners
            // hear of the current selection, which may be null.
            if (getSelectedItem() != selected) {
                nodeSelected(getSelectedTreeNode());
            }
        };
        // On the event thread the rebuild runs at once, so a caller sees the new tree when the
        // call returns.
        if (SwingUtilities.isEventDispatchThread()) {
            reload.run();
        } else {
            SwingUtilities.invokeLater(reload);
        }
    }

    private void nodeSelected(SoapUITreeNode treeNode) {
        // A cleared selection, or one that follows a message, is not recorded or posted. The
        // listeners are told in every case.
        if (treeNode != null && !selectingFromMessage) {
            ModelItem modelItem = treeNode.getModelItem();
            if (desktopHistory != null) {
                desktopHistory.addEntry(modelItem);
            }
            // The source is this navigator and the strategy is DO_NOT_PROPAGATE, so
            // handleModelItemSelection skips its own message.
            EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, this,
                    ModelItemSelectionMessage.NavigatorSelectionStrategy.DO_NOT_PROPAGATE));
        }
        for (NavigatorListener listener : listeners) {
            listener.nodeSelected(treeNode);
        }
    }

    @Handler
    public void handleModelItemSelection(ModelItemSelectionMessage message) {
        // Ignores this navigator's own messages, messages not meant for navigators, and messages
        // that select nothing.
        if (message.getSource() == this || !message.shouldPropagateToNavigators() || message.getItemSelected() == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            selectFromMessage(message.getItemSelected());
        } else {
            SwingUtilities.invokeLater(() -> selectFromMessage(message.getItemSelected()));
        }
    }

    /**
     * The message comes before the item is removed: the tree reads its children once that is done.
     * Told on the event thread, the tree drops the item's row at once, so that it is not painted
     * once the item's config is gone; the rows left selected are not announced, since they may be
     * deleted next, as by a removal of several items at once. The listeners are told once the drop
     * has left nothing selected.
     */
    @Handler
    public void handleModelItemDeletion(ModelItemDeletionMessage message) {
        SoapUITreeNode deleted = treeModel.getTreeNode(message.getItemDeleted());
        // The root is never dropped here. Off the event thread, only the later reload runs.
        if (deleted != null && deleted.getParentTreeNode() != null && SwingUtilities.isEventDispatchThread()) {
            boolean selected = getSelectedTreeNode() != null;
            reloading = true;
            try {
                treeModel.notifyNodeRemoved(deleted);
            } finally {
                reloading = false;
            }
            if (selected && getSelectedTreeNode() == null) {
                nodeSelected(null);
            }
        }
        // The reload is queued even on the event thread, so that it runs after the item has been
        // removed.
        SwingUtilities.invokeLater(this::reload);
    }

    /**
     * Items were added, moved or changed: the tree shows them anew; a renamed item only changes
     * its row, so the tree keeps what is open and selected.
     */
    @Handler
    public void handleModelItemUpdate(ModelItemUpdateMessage message) {
        // Only a "name" change to an item that is in the tree takes the row-only path. Any other
        // update rebuilds the tree.
        SoapUITreeNode renamed = "name".equals(message.getPropertyName()) ? treeModel.getTreeNode(message.getModelItem()) : null;
        if (renamed == null) {
            reload();
        } else {
            SwingUtilities.invokeLater(() -> treeModel.notifyNodeChanged(renamed));
        }
    }

    /**
     * A response was added to a virt's operation, as by a clone of a JDBC virt's response: the tree
     * shows its row.
     */
    @Handler
    public void handleMockResponseAdded(MockResponseAddedMessage message) {
        reload();
    }

    private void selectFromMessage(ModelItem modelItem) {
        // An item that is already selected is not scrolled to again.
        if (modelItem == getSelectedItem()) {
            return;
        }
        TreePath path = treeModel.getPath(modelItem);
        // A path count above 1 leaves out the root. A parent that is open but has no row for the
        // path has not read the new child yet.
        if (path != null && path.getPathCount() > 1 && mainTree.isExpanded(path.getParentPath()) && mainTree.getRowForPath(path) < 0) {
            // the item was added since the tree last read the children of its parent
            treeModel.notifyStructureChanged(new TreeModelEvent(treeModel, path.getParentPath()));
        }
        // An item the tree does not show leaves the selection as it was.
        if (path != null) {
            selectingFromMessage = true;
            try {
                mainTree.setSelectionPath(path);
                mainTree.scrollPathToVisible(path);
            } finally {
                selectingFromMessage = false;
            }
        }
    }

    public void selectModelItem(ModelItem modelItem) {
        // Unlike selectFromMessage, this selection goes through nodeSelected: it is recorded,
        // posted and told to the listeners. Items the tree does not show are ignored.
        TreePath path = treeModel.getPath(modelItem);
        if (path != null) {
            mainTree.setSelectionPath(path);
            mainTree.scrollPathToVisible(path);
        }
    }

    public void selectWorkspace(Workspace workspace) {
        selectModelItem(workspace);
    }

    private SoapUITreeNode getSelectedTreeNode() {
        // With several rows selected, JTree gives only the first selected path.
        TreePath path = mainTree.getSelectionPath();
        return path == null ? null : (SoapUITreeNode) path.getLastPathComponent();
    }

    public ModelItem getSelectedItem() {
        SoapUITreeNode treeNode = getSelectedTreeNode();
        return treeNode == null ? null : treeNode.getModelItem();
    }

    public TreePath getTreePath(ModelItem modelItem) {
        return treeModel.getPath(modelItem);
    }

    public JTree getMainTree() {
        return mainTree;
    }

    public String getRootNodeName() {
        return rootNodeName;
    }

    public void addNavigatorListener(NavigatorListener listener) {
        listeners.add(listener);
    }

    public void removeNavigatorListener(NavigatorListener listener) {
        listeners.remove(listener);
    }

    public void setDesktopHistory(DesktopHistory desktopHistory) {
        this.desktopHistory = desktopHistory;
    }

    public void setCurrentlyDisplayed(boolean currentlyDisplayed) {
        this.currentlyDisplayed = currentlyDisplayed;
    }

    public boolean isCurrentlyDisplayed() {
        return currentlyDisplayed;
    }

    public boolean isApisNavigatorVisible() {
        return apisNavigatorVisible;
    }

    public void setApisNavigatorVisible(boolean apisNavigatorVisible) {
        this.apisNavigatorVisible = apisNavigatorVisible;
    }

    public boolean areTestPropertiesVisible() {
        return testPropertiesVisible;
    }

    public void setTestPropertiesVisible(boolean testPropertiesVisible) {
        this.testPropertiesVisible = testPropertiesVisible;
    }

    private class TreeMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Acts on the selection, which the first click of the pair has already set. The
            // workspace root opens no panel.
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && getSelectedItem() != null
                    && !(getSelectedItem() instanceof Workspace)) {
                ApplicationEnvironment.getDesktop().showDesktopPanel(getSelectedItem());
            }
        }

        private void showPopup(MouseEvent e) {
            // Which event is the popup trigger, press or release, depends on the platform, so both
            // call this.
            if (!e.isPopupTrigger()) {
                return;
            }
            TreePath path = mainTree.getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                return;
            }
            ActionList actions = getActions(path);
            // Nothing is shown when the row has no actions.
            if (actions.getActionCount() > 0) {
                ActionSupport.buildPopup(actions).show(mainTree, e.getX(), e.getY());
            }
        }
    }

    /**
     * The entries of the menu of the path: those of all the selected items when the path is one of
     * several selected, else those of the path's item, which is then the one selected.
     */
    private ActionList getActions(TreePath path) {
        TreePath[] selection = mainTree.getSelectionPaths();
        if (selection != null && selection.length > 1 && mainTree.isPathSelected(path)) {
            ModelItem[] items = new ModelItem[selection.length];
            for (int i = 0; i < selection.length; i++) {
                items[i] = ((SoapUITreeNode) selection[i].getLastPathComponent()).getModelItem();
            }
            return treeModel.getActionListBuilder().buildMultiActionList(items);
        }
        // A right click, or a key press, on a row outside a multi-selection selects that row
        // alone. This also fires nodeSelected.
        mainTree.setSelectionPath(path);
        return ((SoapUITreeNode) path.getLastPathComponent()).getActions();
    }
}
