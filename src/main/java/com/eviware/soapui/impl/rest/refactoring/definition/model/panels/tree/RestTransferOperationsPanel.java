/*
 * Shows a modal dialog with two trees side by side: the left tree holds an existing REST service's
 * resources, methods and requests, and the right tree holds the entries of a refactoring
 * definition. Both trees are built by reflection from each root's "getOperationList" and
 * child-list getters. They share one RestOperationPairs object that records which source item is
 * linked to which destination item. Two inner controllers listen to selection and expansion in
 * each tree, keep the opposite tree's selection in step with the pairing, and refresh the info
 * panel and button states. Buttons and drag-and-drop change the pairs or the service, and then
 * call update() to redraw; init must run before any button is used, because the handlers read the
 * service, the refactoring data and the options it stores.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.model.dnd.RestDestOperationDnDropable;
import com.eviware.soapui.impl.rest.refactoring.definition.model.dnd.RestOperationDnDHandler;
import com.eviware.soapui.impl.rest.refactoring.definition.model.dnd.RestOperationDropHandler;
import com.eviware.soapui.impl.rest.refactoring.definition.model.dnd.RestSrcOperationDnDropable;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ResourceInformationPanel;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RestTransferOperationsPanel extends JPanel implements RestOperationListener
{

	private static final Logger LOGGER = Logger.getLogger( RestTransferOperationsPanel.class );
	private static final MessageSupport messages = MessageSupport.getMessages( RestTransferOperationsPanel.class );

	/**
	 * Options passed to init; only the createDefaultRequests entry is read here, cast to Boolean
	 * and handed on when resources are added or links are updated.
	 */
	private Map<AbstractDefinitionManager.Param, Object> refactoringOptions;

	private AbstractRestService service;
	private RestRefactoringData refactoringData;

	/**
	 * Single pairing model shared by both tree panels, the drop handler and every button action,
	 * so a link made in any of them shows up everywhere.
	 */
	private RestOperationPairs operationPairs;

	private RestOperationTreePanel<Object> sourceTree;
	private RestOperationTreePanel<Object> destinationTree;

	private ResourceInformationPanel infoPanel;
	private JButton connectButton;
	private JButton disconnectButton;
	private JButton disconnectAllButton;
	private JButton connectAllButton;
	private JButton updateLinksButton;
	private JButton addNewResourcesButton;
	private JButton addResourceButton;
	private JButton deleteResourcesButton;
	private JButton closeButton;
	private JLabel helpLink;

	private JDialog dialog;

	private SourceOperationTreeController sourceController;
	private DestinationOperationTreeController destinationController;

	public RestTransferOperationsPanel()
	{
		super( new BorderLayout() );

		this.setBorder( BorderFactory.createEmptyBorder() );

		// The pairs object is created first because both tree panels and the drop handler are
		// built around it; each tree is then told about the other.
		operationPairs = new RestOperationPairs( this );
		sourceTree = new RestOperationTreePanel<Object>( operationPairs, true );
		destinationTree = new RestOperationTreePanel<Object>( operationPairs, false );
		sourceTree.setOther( destinationTree );
		destinationTree.setOther( sourceTree );

		sourceController = new SourceOperationTreeController( sourceTree );
		destinationController = new DestinationOperationTreeController( destinationTree );
		// The controllers are cross-linked after both exist, so each can move the opposite tree's
		// selection and repaint it.
		sourceController.otherController = destinationController;
		destinationController.otherController = sourceController;

		JPanel treePanel = new JPanel( new GridLayout( 1, 2 ) );
		treePanel.add( sourceTree );
		treePanel.add( destinationTree );
		treePanel.setBorder( new LineBorder( Color.LIGHT_GRAY ) );

		infoPanel = new ResourceInformationPanel();

		JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		// A proportional divider location only takes effect once the split pane has a size, so the
		// upper tree area is meant to take about 60% of the height.
		splitPane.setDividerLocation( 0.6 );
		splitPane.setDividerSize( 5 );
		( ( BasicSplitPaneUI )splitPane.getUI() ).getDivider().setBorder( BorderFactory.createEmptyBorder() );

		splitPane.add( treePanel );
		splitPane.add( infoPanel );
		splitPane.setBorder( BorderFactory.createEmptyBorder() );
		add( splitPane, BorderLayout.CENTER );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttonPanel.setSize( buttonPanel.getWidth(), 25 );
		add( buttonPanel, BorderLayout.SOUTH );

		connectButton = new JButton( messages.get( "RestTransferOperationsPanel.ConnectButton" ) );
		buttonPanel.add( connectButton );

		connectAllButton = new JButton( messages.get( "RestTransferOperationsPanel.ConnectAllButton" ) );
		buttonPanel.add( connectAllButton );

		disconnectButton = new JButton( messages.get( "RestTransferOperationsPanel.DisconnectButton" ) );
		buttonPanel.add( disconnectButton );

		disconnectAllButton = new JButton( messages.get( "RestTransferOperationsPanel.DisconnectAllButton" ) );
		buttonPanel.add( disconnectAllButton );

		updateLinksButton = new JButton( messages.get( "RestTransferOperationsPanel.UpdateLinksButton" ) );
		buttonPanel.add( updateLinksButton );

		addResourceButton = new JButton( messages.get( "RestTransferOperationsPanel.AddResourceButton" ) );
		buttonPanel.add( addResourceButton );

		addNewResourcesButton = new JButton( messages.get( "RestTransferOperationsPanel.AddNewResourcesButton" ) );
		buttonPanel.add( addNewResourcesButton );

		deleteResourcesButton = new JButton( messages.get( "RestTransferOperationsPanel.DeleteResourcesButton" ) );
		buttonPanel.add( deleteResourcesButton );

		closeButton = new JButton( messages.get( "RestTransferOperationsPanel.CloseButton" ) );
		buttonPanel.add( closeButton, Box.createHorizontalStrut( buttonPanel.getWidth() - 100 ) );

		String link = "/projects/update/index.html";
		helpLink = UISupport.createLabelLink( link, "Learn about Refactoring" );
		helpLink.setIcon( UISupport.createImageIcon( "/help-browser.png" ) );

		buttonPanel.add( Box.createHorizontalGlue() );
		buttonPanel.add( helpLink, BorderLayout.AFTER_LINE_ENDS );

		// Runs before init, when no tree has a selection, so connect and disconnect start disabled
		// and addResource depends on what isCanAddTo returns for two nulls.
		updateButtonStates();

		connectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				connect();
			}
		} );

		addResourceButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				addResource();
			}
		} );

		disconnectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				disconnect();
			}
		} );

		disconnectAllButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				disconnectAll();
			}
		} );

		// "Connect all" calls reload, which asks the pairs model to store operations for the
		// service and refactoring data again, instead of connecting the current selection.
		connectAllButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				reload();
			}
		} );

		updateLinksButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				updateLinks();
			}
		} );

		addNewResourcesButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				addNewResources();
			}
		} );

		deleteResourcesButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				deleteResources();
			}
		} );

		closeButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				close();
			}
		} );

		// Drag-and-drop is registered last, because it needs the JTree of each panel and the
		// shared pairs object, all of which exist by now.
		registerDragAndDrop();
	}

	/**
	 * Stores the inputs, then rebuilds the source tree from the service and the destination tree
	 * from the refactoring data, and finally reloads the pairs so links appear at once.
	 */
	public void init( AbstractRestService restService, RestRefactoringData refactoringData,
			Map<AbstractDefinitionManager.Param, Object> options )
	{
		this.refactoringOptions = options;
		service = restService;
		this.refactoringData = refactoringData;

		updatePanel( true );
		updatePanel( false );
		reload();
	}

	/**
	 * Builds a tree model whose root is the service (source) or the refactoring data
	 * (destination), and calls that object's public no-argument "getOperationList" by reflection.
	 * Each returned item becomes a child node, is recorded in the item-to-node map, and is
	 * expanded recursively by addChildNodes. The finished model and map go to the matching tree
	 * panel, which is then fully expanded. Any reflection or cast failure is logged, and the panel
	 * keeps its previous model.
	 */
	public void updatePanel( boolean isSource )
	{

		HashMap map = new HashMap();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( service );
		Class o = service.getClass();
		Object p = service;
		if( !isSource )
		{
			root = new DefaultMutableTreeNode( refactoringData );
			o = refactoringData.getClass();
			p = refactoringData;
		}
		try
		{
			List<AbstractRestService> rootList = ( List<AbstractRestService> )o.getMethod( "getOperationList" )
					.invoke( p );

			// The loop variable shadows the service field; inside the loop it means each top-level
			// item from the list.
			for( Object service : rootList )
			{
				DefaultMutableTreeNode methodNode = new DefaultMutableTreeNode( service );
				root.add( methodNode );
				map.put( service, methodNode );
				addChildNodes( methodNode, service, map );
			}
			DefaultTreeModel treeModel = new DefaultTreeModel( root );
			if( isSource )
			{
				sourceTree.setOperations( treeModel, map );
				sourceTree.expandAll();
			}
			else
			{
				destinationTree.setOperations( treeModel, map );
				destinationTree.expandAll();
			}
		}
		catch( Exception e1 )
		{
			LOGGER.error( e1.getMessage(), e1 );
		}
	}

	/**
	 * Walks the public methods of the item's runtime class and invokes those whose names match a
	 * child getter. Each returned child gets a node under resourceNode, a map entry and its own
	 * recursive walk, so the whole subtree is built depth first. The order of child groups follows
	 * the order in which getMethods lists the methods, which Java does not fix. An exception
	 * aborts only this item's remaining children, because each recursive call catches its own. The
	 * same map is returned.
	 */
	private Map addChildNodes( final DefaultMutableTreeNode resourceNode, final Object resource,
			HashMap<Object, TreeNode> map )
	{
		try
		{
			Class o = resource.getClass();
			Method[] methods = o.getMethods();

			// child lists are looked up by name; requests are skipped for plain resources
			for( Method method : methods )
			{
				// The request exclusion compares the exact runtime class with RestResource, so a
				// subclass of RestResource that exposes getRequestList still has its requests
				// added.
				if( method.getName().equals( "getChildResourceList" ) ||
						method.getName().equals( "getRestMethodList" ) ||
						( method.getName().equals( "getRequestList" ) && !o.equals( RestResource.class ) ) )
				{
					List methodList = ( List )method.invoke( resource );

					for( Object childResource : methodList )
					{
						DefaultMutableTreeNode methodNode = new DefaultMutableTreeNode( childResource );
						resourceNode.add( methodNode );
						map.put( childResource, methodNode );
						addChildNodes( methodNode, childResource, map );
					}
				}
			}
		}
		catch( Exception e1 )
		{
			LOGGER.error( e1.getMessage(), e1 );
		}

		return map;
	}

	/**
	 * Drags start only from the source tree, through a recognizer registered for copy gestures.
	 * The handler pairs a source and a destination drop wrapper with a drop handler over the
	 * shared pairs, and it reports back to this panel so that update() runs after a drop.
	 */
	private void registerDragAndDrop()
	{
		DragSource dragSource = DragSource.getDefaultDragSource();
		RestOperationDnDHandler dragGestureListener = new RestOperationDnDHandler(
				new RestSrcOperationDnDropable( sourceTree.getTree() ),
				new RestDestOperationDnDropable( destinationTree.getTree() ),
				new RestOperationDropHandler( operationPairs ), DnDConstants.ACTION_MOVE );
		dragGestureListener.setListener( this );
		dragSource.createDefaultDragGestureRecognizer( sourceTree.getTree(), DnDConstants.ACTION_COPY, dragGestureListener );
	}

	/**
	 * Tracks selection in the destination tree, whose node user objects are RestRefactoringData.
	 * It mirrors SourceOperationTreeController with the directions of the pair lookups swapped.
	 */
	private class DestinationOperationTreeController implements TreeExpansionListener, TreeSelectionListener
	{
		private RestOperationTreePanel treePanel;
		private SourceOperationTreeController otherController;

		/**
		 * selectedNode is the node of the first selected path; selectedNodes holds the user
		 * objects of every selected path and is what addResource sends to addBranchesToProject.
		 */
		protected DefaultMutableTreeNode selectedNode;
		protected RestRefactoringData selectedModel;
		protected ArrayList<RestRefactoringData> selectedNodes = new ArrayList<RestRefactoringData>();

		DestinationOperationTreeController( RestOperationTreePanel treePanel )
		{
			this.treePanel = treePanel;
			treePanel.getTree().addTreeSelectionListener( this );
			treePanel.getTree().addTreeExpansionListener( this );
		}

		@Override
		public void valueChanged( TreeSelectionEvent e )
		{
			// Cleared first so that an empty selection leaves no stale entries for addResource.
			selectedNodes.clear();

			TreePath path = treePanel.getTree().getSelectionPath();
			if( path != null )
			{
				selectedNode = ( DefaultMutableTreeNode )path.getLastPathComponent();

				TreePath[] paths = treePanel.getTree().getSelectionPaths();
				for( TreePath p : paths )
				{
					selectedNodes.add( ( RestRefactoringData )( ( DefaultMutableTreeNode )p.getLastPathComponent() )
							.getUserObject() );
				}

				// The raw user object is passed through the pairs model before use, and the
				// adapted value is what pairing and the info text work on.
				selectedModel = operationPairs.adaptDestination( selectedNode.getUserObject() );
				infoPanel.setTextToDestination( selectedModel.scopeInfo() );
			}
			else
			{
				selectedNode = null;
				selectedModel = null;
			}

			// The order matters: the toggle count and the opposite selection are updated before
			// updateButtonStates, which reads both controllers' selectedModel values.
			treePanel.setToggleCount( selectedNode );
			updateSelectionInOtherPanel();
			updateButtonStates();
		}

		/**
		 * If the selected item is paired, its partner is selected in the other tree. If it is not
		 * paired, the other tree is cleared only when it has no selection or its selection is
		 * itself paired. An unpaired pick on the other side therefore survives, so the user can
		 * select one unpaired item in each tree and then connect them.
		 */
		protected void updateSelectionInOtherPanel()
		{
			if( selectedModel != null )
			{
				Object sourceModel = operationPairs.getSource( selectedModel );
				if( sourceModel != null )
				{
					otherController.treePanel.select( sourceModel );
				}
				else if( otherController.selectedModel == null
						|| operationPairs.getDestination( otherController.selectedModel ) != null )
				{
					otherController.treePanel.select( null );
				}
			}
		}

		@Override
		public void treeCollapsed( TreeExpansionEvent event )
		{
			// Expanding or collapsing changes this tree's row layout, so the opposite tree is
			// repainted to match it.
			otherController.treePanel.repaint();
		}

		@Override
		public void treeExpanded( TreeExpansionEvent event )
		{
			otherController.treePanel.repaint();
		}
	}

	/**
	 * Tracks selection in the source tree, whose nodes hold service objects of any type. It also
	 * renders the info text for the selected source item.
	 */
	private class SourceOperationTreeController implements TreeExpansionListener, TreeSelectionListener
	{
		private RestOperationTreePanel treePanel;
		private DestinationOperationTreeController otherController;

		protected DefaultMutableTreeNode selectedNode;
		protected ArrayList<Object> selectedNodes = new ArrayList<Object>();
		protected Object selectedModel;

		SourceOperationTreeController( RestOperationTreePanel treePanel )
		{
			this.treePanel = treePanel;
			treePanel.getTree().addTreeSelectionListener( this );
			treePanel.getTree().addTreeExpansionListener( this );
		}

		public void valueChanged( TreeSelectionEvent e )
		{
			selectedNodes.clear();

			TreePath path = treePanel.getTree().getSelectionPath();
			if( path != null )
			{
				selectedNode = ( DefaultMutableTreeNode )path.getLastPathComponent();

				TreePath[] paths = treePanel.getTree().getSelectionPaths();
				for( TreePath p : paths )
				{
					selectedNodes.add( ( ( DefaultMutableTreeNode )p.getLastPathComponent() ).getUserObject() );
				}

				// The adapted source object drives pairing, button states and scopeInfo; the tree
				// node itself is kept separately in selectedNode.
				selectedModel = operationPairs.adaptSource( selectedNode.getUserObject() );
				infoPanel.setTextToSource( scopeInfo() );
			}
			else
			{
				selectedNode = null;
				selectedModel = null;
			}

			treePanel.setToggleCount( selectedNode );
			updateSelectionInOtherPanel();
			updateButtonStates();
		}

		/**
		 * The same rule as the destination side, with getDestination and getSource swapped: the
		 * paired partner is selected, or the other tree is cleared unless it holds an unpaired
		 * selection.
		 */
		protected void updateSelectionInOtherPanel()
		{
			if( selectedModel != null )
			{
				RestRefactoringData destinationModel = operationPairs.getDestination( selectedModel );
				if( destinationModel != null )
				{
					otherController.treePanel.select( destinationModel );
				}
				else if( otherController.selectedModel == null
						|| operationPairs.getSource( otherController.selectedModel ) != null )
				{
					otherController.treePanel.select( null );
				}
			}
		}

		public void treeCollapsed( TreeExpansionEvent event )
		{
			otherController.treePanel.repaint();
		}

		public void treeExpanded( TreeExpansionEvent event )
		{
			otherController.treePanel.repaint();
		}


		/**
		 * Builds the info text by testing selectedModel against each known type in turn. The
		 * checks are separate ifs, so an object matching several types gets several sections. With
		 * no selection, or an unknown type, the result is just a single newline. For example, a
		 * RestMethod yields name, HTTP method and description lines, a blank line, then one block
		 * per parameter and one per representation.
		 */
		public String scopeInfo()
		{
			StringBuffer res = new StringBuffer();

			if( selectedModel instanceof AbstractRestService )
			{
				AbstractRestService service = ( AbstractRestService )selectedModel;

				res.append( "Service.name: " ).append( service.getName() );
				res.append( "\n" );

				res.append( "Service.basePath: " ).append( service.getBasePath() );
				res.append( "\n" );

				res.append( "Service.description: " ).append( service.getDescription() );
				res.append( "\n\n" );
			}

			if( selectedModel instanceof RestResource )
			{
				RestResource resource = ( RestResource )selectedModel;

				res.append( "Resource.name: " ).append( resource.getName() );
				res.append( "\n" );

				res.append( "Resource.fullPath: " ).append( resource.getFullPath() );
				res.append( "\n" );

				res.append( "Resource.description: " ).append( resource.getDescription() );
				res.append( "\n\n" );

				res.append( propertiesInfo( resource.getParams().values() ) );

			}

			if( selectedModel instanceof RestMethod )
			{
				RestMethod method = ( RestMethod )selectedModel;

				res.append( "Method.name: " ).append( method.getName() );
				res.append( "\n" );

				res.append( "Method.method: " ).append( method.getMethod().name() );
				res.append( "\n" );

				res.append( "Method.description: " ).append( method.getDescription() );
				res.append( "\n\n" );

				res.append( propertiesInfo( method.getParams().values() ) );
				res.append( representationsInfo( method.getRepresentations() ) );
			}

			if( selectedModel instanceof RestRequest )
			{
				RestRequest request = ( RestRequest )selectedModel;

				res.append( "Request.name: " ).append( request.getName() );
				res.append( "\n" );

				res.append( "Request.method: " ).append( request.getMethod().name() );
				res.append( "\n" );

				res.append( "Request.description: " ).append( request.getDescription() );
				res.append( "\n\n" );

				res.append( propertiesInfo( request.getParams().values() ) );
				// Each request body part adds a name, a description and a part type line after the
				// parameter blocks.
				for( MessagePart messagePart : request.getRequestParts() )
				{
					res.append( "Message.name: " ).append( messagePart.getName() );
					res.append( "\n" );
					res.append( "Message.description: " ).append( messagePart.getDescription() );
					res.append( "\n" );
					res.append( "Message.partType: " ).append( messagePart.getPartType() );
					res.append( "\n" );
				}
			}

			res.append( "\n" );

			return res.toString();
		}

		/**
		 * Writes one block per representation, ending in a blank line. For statusCode only the
		 * first entry of the status list is shown: for statuses [200, 404] the line reads
		 * "Representation.statusCode: 200", and the value is left empty when the list is null,
		 * empty or starts with null. A null type is written as the FAULT constant.
		 */
		private String representationsInfo( RestRepresentation[] representations )
		{
			StringBuffer buffer = new StringBuffer( "" );

			String prefix = "Representation";

			for( RestRepresentation representation : representations )
			{
				buffer.append( prefix ).append( ".name: " ).append( representation.getId() );
				buffer.append( "\n" );

				buffer.append( prefix ).append( ".media-type: " ).append( representation.getMediaType() );
				buffer.append( "\n" );

				buffer.append( prefix ).append( ".statusCode: " );
				if( ( representation.getStatus() != null ) && ( representation.getStatus().size() > 0 )
						&& ( representation.getStatus().get( 0 ) != null ) )
				{
					buffer.append( representation.getStatus().get( 0 ).toString() );
				}
				buffer.append( "\n" );

				buffer.append( prefix ).append( ".description: " ).append( representation.getDescription() );
				buffer.append( "\n" );

				buffer.append( prefix ).append( ".sampleContent: " ).append( representation.getSampleContent() );
				buffer.append( "\n" );

				buffer.append( prefix ).append( ".type: " )
						.append( representation.getType() != null ? representation.getType().name() : RestRepresentation.Type.FAULT );

				buffer.append( "\n\n" );
			}
			return buffer.toString();
		}

		/**
		 * Writes one block per parameter. A property that is not a RestParamProperty fails the
		 * cast before anything is appended, so it is logged and skipped, and the loop goes on with
		 * the next one.
		 */
		private String propertiesInfo( Collection<TestProperty> properties )
		{
			StringBuffer buffer = new StringBuffer( "" );
			for( TestProperty property : properties )
			{
				try
				{
					RestParamProperty rpp = ( RestParamProperty )property;

					String prefix = "Property";

					buffer.append( prefix ).append( ".name: " ).append( rpp.getName() );
					buffer.append( "\n" );

					buffer.append( prefix ).append( ".description: " ).append( rpp.getDescription() );
					buffer.append( "\n" );

					buffer.append( prefix ).append( ".defaultValue: " ).append( rpp.getDefaultValue() );
					buffer.append( "\n" );

					// Type and style each have their own try, so a failure in one of them is
					// logged without dropping the remaining lines of the block.
					try
					{
						buffer.append( prefix ).append( ".type: " ).append( rpp.getType().toString() );
						buffer.append( "\n" );
					}
					catch( Exception e )
					{
						LOGGER.error( e.getMessage(), e );
					}

					try
					{
						buffer.append( prefix ).append( ".style: " ).append( rpp.getStyle().toString() );
						buffer.append( "\n" );
					}
					catch( Exception e )
					{
						LOGGER.error( e.getMessage(), e );
					}

					buffer.append( prefix ).append( ".isRequestPart: " ).append( rpp.isRequestPart() );
					buffer.append( "\n" );

					// No newline follows isReadOnly here; each option adds its own leading
					// newline, and the closing "\n\n" ends the block.
					buffer.append( prefix ).append( ".isReadOnly: " ).append( rpp.isReadOnly() );

					if( ( rpp.getOptions() != null ) && ( rpp.getOptions().length > 0 ) )
					{
						for( String option : rpp.getOptions() )
						{
							buffer.append( "\n" );
							buffer.append( prefix ).append( ".Option: " ).append( option );
						}
					}

					buffer.append( "\n\n" );
				}
				catch( Exception e )
				{
					LOGGER.error( e.getMessage(), e );
				}
			}
			return buffer.toString();
		}
	}

	/**
	 * connect is enabled only when both sides are selected, neither is paired yet, and the pairs
	 * model calls them comparable. disconnect is enabled only when the two selections are paired
	 * with each other in both directions. addResource defers to the pairs model. The other buttons
	 * are never disabled here.
	 */
	private void updateButtonStates()
	{
		Object sourceModel = sourceController.selectedModel;
		RestRefactoringData destinationModel = destinationController.selectedModel;

		connectButton.setEnabled( sourceModel != null && destinationModel != null
				&& operationPairs.getDestination( sourceModel ) == null && operationPairs.getSource( destinationModel ) == null
				&& operationPairs.isComparable( sourceModel, destinationModel ) );
		disconnectButton.setEnabled( sourceModel != null && destinationModel != null
				&& operationPairs.getDestination( sourceModel ) == destinationModel
				&& operationPairs.getSource( destinationModel ) == sourceModel );
		addResourceButton.setEnabled( operationPairs.isCanAddTo( sourceModel, destinationModel ) );
	}


	/**
	 * Links the two current selections; the button state ensures both exist and are unpaired.
	 * update then redraws both trees.
	 */
	private void connect()
	{
		operationPairs.connect( sourceController.selectedModel, destinationController.selectedModel );
		update();
	}

	/**
	 * Runs only when the user confirms and a non-root source node is selected. Every object in the
	 * source selection is then deleted from the service, and the source tree is rebuilt so the
	 * removed nodes disappear.
	 */
	private void deleteResources()
	{
		if( UISupport.confirm( messages.get( "RestTransferOperationsPanel.DeleteResource.Description" ),
				messages.get( "RestTransferOperationsPanel.DeleteResource.Caption" ) ) )
		{
			DefaultMutableTreeNode node = sourceController.selectedNode;

			if( node != null && ( node == null || node.getParent() != null ) )
			{
				operationPairs.deleteSource( service, sourceController.selectedNodes );
				updatePanel( true );
				update();
			}
		}
	}

	/**
	 * Re-stores the operations for the service and refactoring data in the pairs model, then
	 * expands both trees and refreshes.
	 */
	private void reload()
	{
		operationPairs.storeOperations( service, refactoringData );
		sourceTree.expandAll();
		destinationTree.expandAll();
		update();
	}

	private void disconnect()
	{
		operationPairs.disconnect( sourceController.selectedModel, destinationController.selectedModel );
		update();
	}

	/**
	 * Removes every link in the pairs model, not just the selected one.
	 */
	private void disconnectAll()
	{
		operationPairs.disconnectLinks();
		update();
	}

	/**
	 * After confirmation, operations are stored again before new resources are added, so the
	 * addition works from current pairs. The project is told the interface changed, and the source
	 * tree is rebuilt because the service now has new children.
	 */
	private void addNewResources()
	{
		if( UISupport.confirm( messages.get( "RestTransferOperationsPanel.AddNewResourceDialog.Description" ),
				messages.get( "RestTransferOperationsPanel.AddNewResourceDialog.Caption" ) ) )
		{
			operationPairs.storeOperations( service, refactoringData );
			operationPairs.addNewResources( service,
					( Boolean )refactoringOptions.get( AbstractDefinitionManager.Param.createDefaultRequests ) );
			service.getProject().fireInterfaceUpdated( ( AbstractInterface )service );
			updatePanel( true );
			update();
		}
	}

	/**
	 * Copies the refactoring data's base path to the service. A null path becomes empty and a
	 * trailing slash is dropped, so "/api/v1/" becomes "/api/v1". The links are then applied with
	 * the createDefaultRequests option. This cast assumes the destination root is a
	 * RestRefactoringService.
	 */
	private void updateLinks()
	{
		String basePath = PathUtils.removeTrailingSlash( StringUtils.emptyIfNull( ( ( RestRefactoringService )refactoringData )
				.getBasePath() ) );
		service.setBasePath( basePath );
		operationPairs.updateLinks( service,
				( Boolean )refactoringOptions.get( AbstractDefinitionManager.Param.createDefaultRequests ) );
		service.getProject().fireInterfaceUpdated( ( AbstractInterface )service );
		update();
	}

	/**
	 * Called after every change to the pairs, including drops reported through
	 * RestOperationListener. It refreshes the selected node in each tree, the source info text and
	 * the button states; the destination text is only set on selection.
	 */
	@Override
	public void update()
	{
		destinationTree.updateNode( destinationController.selectedNode );
		destinationTree.repaint();
		sourceTree.updateNode( sourceController.selectedNode );
		sourceTree.repaint();
		infoPanel.setTextToSource( sourceController.scopeInfo() );
		infoPanel.repaint();
		updateButtonStates();
	}

	/**
	 * The dialog is modal, so setVisible blocks the caller until close disposes it.
	 */
	public void showMe()
	{
		dialog = new JDialog( UISupport.getMainFrame(),
				messages.get( "RestTransferOperationsPanel.RefactoringDialog.Caption" ), true );
		dialog.add( this );
		dialog.setSize( 1024, 768 );
		dialog.setLocation( 100, 100 );
		dialog.setVisible( true );
	}

	/**
	 * Clears all pairs before disposing, so the pairs model is emptied when the dialog closes; it
	 * relies on showMe having created the dialog.
	 */
	public void close()
	{
		operationPairs.clear();
		dialog.dispose();
	}

	/**
	 * After confirmation, the target is the service itself when no source node or the root is
	 * selected, and otherwise the selected source object. All selected destination items are added
	 * under it as branches, the project is notified, and the source tree is rebuilt to show them.
	 */
	public void addResource()
	{
		if( UISupport.confirm( messages.get( "RestTransferOperationsPanel.AddSelectedResource.Description" ),
				messages.get( "RestTransferOperationsPanel.AddSelectedResource.Caption" ) ) )
		{
			Object resourceToAddTo = null;
			DefaultMutableTreeNode node = sourceController.selectedNode;
			if( node == null || ( node != null && node.getParent() == null ) )
			{
				resourceToAddTo = service;
			}
			else
			{
				resourceToAddTo = node.getUserObject();
			}

			Boolean createDefaultRequest = ( Boolean )refactoringOptions
					.get( AbstractDefinitionManager.Param.createDefaultRequests );

			operationPairs.addBranchesToProject( service, resourceToAddTo, destinationController.selectedNodes,
					createDefaultRequest );
			service.getProject().fireInterfaceUpdated( ( AbstractInterface )service );
			updatePanel( true );
			update();
		}
	}
}
