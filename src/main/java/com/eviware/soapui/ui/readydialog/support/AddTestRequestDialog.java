/*
 * Shows a modal dialog in which the user picks one model item of a project from a searchable
 * navigator tree, and keeps that pick in the selection field for callers to read after the dialog
 * closes. The tree is built in buildContent, which applies any selection stored earlier through
 * setSelection, or else selects the row index a subclass returns from
 * getLevelOfAppropriateModelItem. Mouse clicks on rows and tree selection events both update the
 * selection. The search field filters the tree model and marks matches, and when searching ends it
 * restores expansion and the selected path. Cancelling or closing the window sets the selection to
 * null, while OK keeps it.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.ui.ApisNavigatorTree;
import com.eviware.soapui.ui.ApisNavigatorTree.ProjectModelFilter;
import com.eviware.soapui.ui.SearchModelItemTreeModel;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Subclasses supply only the initial row index; all other behaviour is shared.
 */
public abstract class AddTestRequestDialog extends SimpleDialog {

	private final WsdlProject project;
	private final ProjectModelFilter modelItemFilter;
	private final ComponentMarker componentMarker;

	private ApisNavigatorTree apisNavigatorTree;
	/**
	 * Holds the current pick: a ModelItem from the tree, any object passed to setSelection, or
	 * null after cancel or when a row lookup finds no path.
	 */
	private Object selection;

	public AddTestRequestDialog( String title, String description, String helpUrl, WsdlProject project, ProjectModelFilter modelItemFilter ) {
		super(title, description, helpUrl, true);
		this.project = project;
		this.modelItemFilter = modelItemFilter;
		componentMarker = new ComponentMarker();

		// Closing through the window frame goes through handleCancel, so it clears the selection
		// just as Cancel does; the dialog hides only if handleCancel returns true, which it always
		// does here.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				if (handleCancel()) {
					setVisible(false);
				}
			}
		});
	}

	@Override
	protected Component buildContent() {
		JPanel panel = new JPanel(new BorderLayout());

		panel.add(getSearchBar(), BorderLayout.NORTH);
		// The tree exists only from here on, so setSelection before this point just stores the
		// value, and beforeShow needs this field to be set.
		apisNavigatorTree = new ApisNavigatorTree(project.getWorkspace(), "SoapUI", modelItemFilter, componentMarker);
		if (selection != null) {
			selectVisibleItem(selection);
		} else {
			setInitialSelection();
		}
		apisNavigatorTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				// Clicks on a row pick that row. Clicks on empty space keep the current selection.
				int row = apisNavigatorTree.getRowForLocation(e.getX(), e.getY());
				// getRowForLocation gives -1 for a point outside every row.
				if (row != -1) {
					selection = getModelItemAtRow(row);
				}
			}
		});
		apisNavigatorTree.setShowsRootHandles(true);

		apisNavigatorTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Each new lead selection stores its model item and disables OK while an Interface or
		// RestResource node is selected; OK is enabled for any other node type. A null lead path
		// leaves both the field and the button unchanged.
		apisNavigatorTree.addTreeSelectionListener(e -> {
			TreePath treePath = e.getNewLeadSelectionPath();
			if (treePath != null) {
				SoapUITreeNode treeNode = (SoapUITreeNode) treePath.getLastPathComponent();
				if (treeNode != null) {
					ModelItem modelItem = treeNode.getModelItem();
					selection = modelItem;
					if (modelItem instanceof Interface || modelItem instanceof RestResource) {
						setOkButtonEnabled(false);
					} else {
						setOkButtonEnabled(true);
					}
				}
			}
		});

		CommonJScrollPane scrollPane = new CommonJScrollPane(apisNavigatorTree);
		scrollPane.setBorder(new EmptyBorder(0, 8, 0, 0));
		scrollPane.setViewportBorder(null);
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}

	private Component getSearchBar() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(8, 10, 8, 10));
		// search filters and highlights on each change of the text; searchFinished undoes the
		// filter and puts the selection back.
		SearchField searchText = new SearchField(new SearchStateListener() {
			public void search( String text ) {
				((SearchModelItemTreeModel) apisNavigatorTree.getModel()).setSearchText(text);
				// getRowCount is read again on every pass, so rows revealed by an expansion are
				// expanded in turn and the whole filtered tree ends up open.
				for (int i = 0; i < apisNavigatorTree.getRowCount(); i++) {
					apisNavigatorTree.expandRow(i);
				}
				componentMarker.mark(text);
			}

			@Override
			public void searchFinished() {
				// The path is saved before the filter is cleared and reapplied after
				// restoreNodeExpansion, so the item picked while searching stays selected and
				// visible; with nothing selected the initial row is chosen again.
				TreePath selectionPath = apisNavigatorTree.getSelectionPath();
				((SearchModelItemTreeModel) apisNavigatorTree.getModel()).setSearchText(null);
				apisNavigatorTree.restoreNodeExpansion();
				if (selectionPath != null) {
					apisNavigatorTree.expandPath(selectionPath);
					apisNavigatorTree.setSelectionPath(selectionPath);
				} else {
					setInitialSelection();
				}
				componentMarker.unmarkAllMarked();
			}
		});
		panel.add(searchText);

		return panel;
	}

	/**
	 * Passes the subclass's index to selectRowInCurrentProject and stores the model item at that
	 * visible row; if no row exists at that index, selection becomes null.
	 */
	private void setInitialSelection() {
		int initialRow = getLevelOfAppropriateModelItem();
		apisNavigatorTree.selectRowInCurrentProject(initialRow);
		selection = getModelItemAtRow(initialRow);
	}

	/**
	 * The returned value is used as a visible row index, both for selectRowInCurrentProject and
	 * for getPathForRow.
	 */
	protected abstract int getLevelOfAppropriateModelItem();

	/**
	 * getPathForRow returns null for a negative index or one at or beyond the row count, and this
	 * method then returns null too.
	 */
	private ModelItem getModelItemAtRow( int row ) {
		TreePath pathForRow = apisNavigatorTree.getPathForRow(row);
		return pathForRow == null ? null : ((SoapUITreeNode) pathForRow.getLastPathComponent()).getModelItem();
	}

	@Override
	protected boolean handleOk() {
		return true;
	}

	@Override
	protected boolean handleCancel() {
		selection = null;
		return true;
	}

	/**
	 * The value is stored first, so buildContent can apply it if the tree is not built yet; values
	 * that are not a ModelItem are stored but never shown.
	 */
	public void setSelection( Object selection ) {
		this.selection = selection;
		selectVisibleItem(selection);
	}

	/**
	 * Does nothing when the item is not a ModelItem, the tree is not built, or the model has no
	 * path to the item.
	 */
	private void selectVisibleItem( Object selection ) {
		if (!(selection instanceof ModelItem)) {
			return;
		}

		if (apisNavigatorTree != null) {
			SearchModelItemTreeModel treeModel = (SearchModelItemTreeModel) apisNavigatorTree.getModel();
			TreePath path = treeModel.getPath((ModelItem) selection);
			if (path != null) {
				apisNavigatorTree.expandPath(path);
				apisNavigatorTree.setSelectionPath(path);
			}
		}
	}

	public Object getSelection() {
		return selection;
	}

	public ProjectModelFilter getModelItemFilter() {
		return modelItemFilter;
	}

	/**
	 * Needs buildContent to have created the tree before it runs.
	 */
	@Override
	protected void beforeShow() {
		super.beforeShow();
		apisNavigatorTree.requestFocusInWindow();
	}

}
