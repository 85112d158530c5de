/*
 * Shows a REST service's definition documents as a tree on the left and one read-only,
 * syntax-highlighted tab per definition part on the right, with a status bar and back/forward
 * buttons. The constructor builds the content panel, which calls initTreeModel. When the
 * definition context reports that it loaded, a Loader worker runs under a progress dialog and adds
 * a tab and a URL metric for each part, calling the subclass's initInspectionTree with that part's
 * text. Tree nodes holding a BaseInspectItem link to a tab index and line number, so selecting one
 * switches tab, shows its description and moves the caret. Selections are recorded in
 * navigationHistory and replayed by the Backward and Forward actions.
 */
package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.InterfaceDefinitionPart;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JEditorStatusBar;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.MetricsPanel;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.Logging;

import io.swagger.util.Yaml;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public abstract class AbstractDefinitionContentPanel extends JPanel {

    private final static MessageSupport messages = MessageSupport.getMessages(AbstractDefinitionContentPanel.class);
    private Logger logger = Logger.getLogger(AbstractDefinitionContentPanel.class);

    protected final RestServiceEx restService;
    /**
     * Cleared at the start of each load, given one URL metric per definition part, and finished
     * when loading ends, whether it succeeded or failed.
     */
    protected final MetricsPanel.MetricsSection definitionPartsSection;
    protected JTabbedPane partTabs;
    protected JTree tree;
    protected DefaultMutableTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected MetricsPanel metrics;
    protected JEditorStatusBar statusBar;
    /**
     * Kept in the same order as the part tabs, because the selection listener looks up the editor
     * with the item's tab index.
     */
    protected List<RSyntaxTextArea> editors = new ArrayList<RSyntaxTextArea>();
    /**
     * Paths the user selected, in order; historyIndex marks the current entry, and navigating is
     * true while Backward or Forward set the selection, so the listener does not record that
     * selection again.
     */
    protected List<TreePath> navigationHistory = new ArrayList<TreePath>();
    private int historyIndex;
    private boolean navigating;

    /**
     * Callback stored on a BaseInspectItem and run when its tree node is double-clicked.
     */
    protected interface NodeSelector {
        /**
         * Select an item in the inspector tree.
         *
         * @param item the item to select
         */
        void selectNode( BaseInspectItem item );
    }

    /**
     * The content panel fills the centre and the subclass's help label sits at the bottom.
     */
    public AbstractDefinitionContentPanel( RestServiceEx restService, MetricsPanel.MetricsSection definitionPartsSection ) {
        this.restService = restService;
        this.definitionPartsSection = definitionPartsSection;

        setLayout( new BorderLayout() );
        add( buildContentPanel(), BorderLayout.CENTER );
        add( getHelpLinkLabel(), BorderLayout.SOUTH );
    }

    protected JPanel buildContentPanel() {
        partTabs = new JTabbedPane();
        partTabs.setTabLayoutPolicy( JTabbedPane.SCROLL_TAB_LAYOUT );

        rootNode = new DefaultMutableTreeNode( restService.getName() );
        treeModel = new DefaultTreeModel( rootNode );
        tree = new JTree( treeModel );
        tree.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
        tree.setExpandsSelectedPaths( true );
        tree.addTreeSelectionListener( new InternalTreeSelectionListener() );

        tree.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                // Only double clicks are handled here, because single-click selection is handled
                // by InternalTreeSelectionListener.
                if( e.getClickCount() > 1 ) {
                    TreePath selPath = tree.getSelectionPath();
                    if( selPath != null ) {
                        DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) selPath.getLastPathComponent();
                        Object obj = node.getUserObject();
                        if( obj instanceof BaseInspectItem ) {
                            BaseInspectItem item = ( BaseInspectItem ) obj;
                            // The selector is null for items built with the four-argument
                            // constructor, so those items ignore double clicks.
                            if( item != null && item.getSelector() != null ) {
                                item.getSelector().selectNode( item );
                            }
                        }
                    }
                }
            }
        } );

        JScrollPane treeScrollPane = new JScrollPane( tree );
        UISupport.addPreviewCorner( treeScrollPane, true );

        JSplitPane splitPane = UISupport.createHorizontalSplit( treeScrollPane, UISupport
                .createTabPanel( partTabs, true ) );
        // The tree starts 250 pixels wide and gets 30% of any extra width when the split pane is
        // resized.
        splitPane.setDividerLocation( 250 );
        splitPane.setResizeWeight( 0.3 );

        // Must run after partTabs and tree exist, because the Loader adds tabs to partTabs and
        // fills the tree through initInspectionTree.
        initTreeModel();

        JPanel contentPanel = new JPanel( new BorderLayout() );
        contentPanel.add( splitPane, BorderLayout.CENTER );

        // A subclass may return null to leave out the toolbar.
        Component toolbar = buildToolbar();
        if( toolbar != null ) {
            contentPanel.add( toolbar, BorderLayout.PAGE_START );
        }

        statusBar = new JEditorStatusBar();
        contentPanel.add( statusBar, BorderLayout.PAGE_END );
        setPreferredSize( new Dimension( 600, 500 ) );

        return contentPanel;
    }

    protected abstract JLabel getHelpLinkLabel();

    protected abstract String getViewName();

    /**
     * Loads only when loadIfNecessary returns true; otherwise the tree and tabs are left as they
     * are. Any exception is logged and not rethrown.
     */
    protected void initTreeModel() {
        try {
            if( restService.getDefinitionContext().loadIfNecessary() ) {
                XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog(
                        messages.get( "AbstractDefinitionContentPanel.Progress.Dialog.Label" ), 3,
                        messages.get( "AbstractDefinitionContentPanel.Progress.Dialog.Initial.Value" ), true );

                Loader loader = new Loader( restService );
                progressDialog.run( loader );

                // Resets the root label and tells the model the root's structure changed, so the
                // tree shows the children added during loading.
                rootNode.setUserObject( restService.getName() );
                treeModel.nodeStructureChanged( rootNode );
            }
        } catch( Exception e ) {
            Logging.logError( e );
        }
    }

    protected Component buildToolbar() {
        JXToolBar toolBar = UISupport.createToolbar();

        toolBar.addFixed( UISupport.createToolbarButton( new BackwardAction() ) );
        toolBar.addFixed( UISupport.createToolbarButton( new ForwardAction() ) );

        return toolBar;
    }

    /**
     * Worker run by the progress dialog: construct does the loading, finished hides the dialog,
     * and onCancel swaps in an in-tab progress bar.
     */
    private class Loader implements Worker {
        private ProgressDialog progressDialog;
        private final RestServiceEx iface;
        private JProgressBar progressBar;

        public Loader( RestServiceEx iface ) {
            this.iface = iface;
        }

        public Object construct( XProgressMonitor monitor ) {
            definitionPartsSection.clear();

            try {
                AbstractDefinitionContext<?, ?, ?> context = iface.getDefinitionContext();

                List<InterfaceDefinitionPart> parts = context.getDefinitionParts();

                // Counts the tabs that exist before loading. After the new part tabs are appended,
                // that many tabs are removed from the front. For example, one placeholder tab and
                // three parts gives four tabs, and a single remove(0) leaves the three parts.
                int tabCount = partTabs.getTabCount();
                for( InterfaceDefinitionPart part : parts )
                    addTab( part.getUrl(), part.getContent() );

                // drop the tabs that were present before loading
                while( tabCount-- > 0 )
                    partTabs.remove( 0 );

            } catch( Exception e ) {
                // The log line uses the exception's simple class name and the label added to the
                // panel uses its full toString. The exception itself is returned as the worker's
                // result.
                String message = messages.get( "AbstractDefinitionContentPanel.Loader.Error.Message" );
                logger.error( String.format( message, e.getClass().getSimpleName() ) + "; " + e.getMessage() );
                add( new JLabel( String.format( message, e.toString() ) ), BorderLayout.NORTH );

                Logging.logError( e );
                return e;
            } finally {
                definitionPartsSection.finish();
            }

            return null;
        }

        private void addTab( String url, String text ) throws Exception {
            int ix = url.startsWith( "file:" ) ? url.lastIndexOf( File.separatorChar ) : url.lastIndexOf( '/' );
            if( ix == -1 )
                ix = url.lastIndexOf( '/' );

            String name = url.substring( ix + 1 );
            definitionPartsSection.addMetric( name, MetricsPanel.MetricType.URL ).set( url );

            // Shows the current part name on the in-tab bar if onCancel created it, otherwise on
            // the dialog.
            if( progressBar != null )
                progressBar.setString( name );
            else if( progressDialog != null )
                progressDialog.setProgress( 1, name );

            JPanel panel = new JPanel( new BorderLayout() );

            JLabel label = new JLabel( url );
            label.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );
            panel.add( label, BorderLayout.NORTH );

            // The editor type is chosen from the raw content. The pretty-printed text is then
            // shown and also passed to initInspectionTree, so the tree's line numbers refer to the
            // text in the editor.
            RSyntaxTextArea syntaxArea = createRSyntaxTextAreaBasedOnContent( text );
            text = getPrettyPrintContent( text );
            syntaxArea.setText( text );
            syntaxArea.setEditable( false );
            JPanel editorPanel = new JPanel( new BorderLayout() );

            RTextScrollPane scrollPane = new RTextScrollPane( syntaxArea );
            editorPanel.add( scrollPane, BorderLayout.CENTER );
            UISupport.addPreviewCorner( scrollPane, true );
            panel.add( scrollPane, BorderLayout.CENTER );
            partTabs.addTab( name, panel );

            // Editors are recorded only when a tree exists, keeping the editors list aligned with
            // tab indices for the selection listener.
            if( tree != null ) {
                initInspectionTree( url, text );
                tree.expandRow( 0 );
                editors.add( syntaxArea );
            }
        }

        public void finished() {
            if( progressDialog != null )
                progressDialog.setVisible( false );

            progressDialog = null;
        }

        /**
         * Adds a tab with an indeterminate progress bar and returns true. Later addTab calls write
         * each part name on that bar.
         */
        public boolean onCancel() {

            progressBar = new JProgressBar( 0, 1 );
            progressBar.setSize( new Dimension( 120, 20 ) );
            progressBar.setStringPainted( true );
            progressBar.setString( messages.get( "AbstractDefinitionContentPanel.Loading.ProgressBar.Text" ) );
            progressBar.setIndeterminate( true );

            ButtonBarBuilder builder = ButtonBarBuilder.createLeftToRightBuilder();
            builder.addGlue();
            builder.addFixed( progressBar );
            builder.addGlue();
            builder.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

            partTabs.addTab( messages.get( "AbstractDefinitionContentPanel.Loading.Tab.Name" ), builder.getPanel() );

            return true;
        }
    }

    protected abstract void initInspectionTree( String url, String text );

    /**
     * Clears the tabs, the tree selection, the tree children and the editor list, then reloads
     * through initTreeModel.
     */
    public void recreate() {
        partTabs.removeAll();
        tree.setSelectionRow( -1 );
        rootNode.removeAllChildren();
        editors.clear();
        initTreeModel();
    }

    /**
     * Records the new selection in history unless navigating, then shows the selected item's tab,
     * description and line.
     */
    private final class InternalTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged( TreeSelectionEvent e ) {
            TreePath path = e.getNewLeadSelectionPath();
            // A null lead path, such as when the selection is cleared, is ignored.
            if( path == null )
                return;

            if( !navigating ) {
                // Entries after historyIndex are moved, in reverse, to before the current entry
                // instead of being dropped. For example, history [A,B,C] at index 0 becomes
                // [C,B,A] with index 2, and selecting D gives [C,B,A,D] at index 3.
                while( historyIndex < navigationHistory.size() - 1 ) {
                    TreePath element = navigationHistory.remove( navigationHistory.size() - 1 );
                    navigationHistory.add( historyIndex++, element );
                }

                navigationHistory.add( path );
                historyIndex = navigationHistory.size() - 1;
            }

            DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) path.getLastPathComponent();
            if( node.getUserObject() instanceof BaseInspectItem ) {
                BaseInspectItem item = ( BaseInspectItem ) node.getUserObject();
                // Relies on the editors list having the same order as the tabs.
                partTabs.setSelectedIndex( item.getTabIndex() );
                statusBar.setInfo( item.getDescription() );
                RSyntaxTextArea editor = editors.get( item.getTabIndex() );
                int lineNo = item.getLineNumber();
                try {
                    // getLineStartOffset is zero-based. An item with a line number of 0 or less
                    // puts the caret at the top; a line number past the end throws
                    // BadLocationException, which is logged.
                    if( lineNo > 0 && editor.getLineStartOffset( lineNo ) >= 0 )
                        editor.setCaretPosition( editor.getLineStartOffset( lineNo ) );
                    else
                        editor.setCaretPosition( 0 );
                } catch( BadLocationException e1 ) {
                    logger.error( e1.getMessage(), e1 );
                }
            }

            // Runs for every selected node, including nodes without an inspect item, such as the
            // root.
            tree.scrollPathToVisible( path );
            tree.expandPath( path );
        }
    }

    private class BackwardAction extends AbstractAction {
        public BackwardAction() {
            putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/arrow_left.png" ) );
            putValue( Action.SHORT_DESCRIPTION, messages.get( "AbstractDefinitionContentPanel.BackwardAction.Short.Description" ) );
        }

        public void actionPerformed( ActionEvent e ) {
            // Steps back one entry and sets navigating while selecting, so the listener shows the
            // entry without adding it to history.
            if( historyIndex > 0 ) {
                historyIndex--;
                navigating = true;
                tree.setSelectionPath( navigationHistory.get( historyIndex ) );
                navigating = false;
            }
        }
    }

    private class ForwardAction extends AbstractAction {
        public ForwardAction() {
            putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/arrow_right.png" ) );
            putValue( Action.SHORT_DESCRIPTION, messages.get( "AbstractDefinitionContentPanel.ForwardAction.Short.Description" ) );
        }

        public void actionPerformed( ActionEvent e ) {
            // Steps forward only when a later entry exists, and suppresses recording in the same
            // way as BackwardAction.
            if( historyIndex < navigationHistory.size() - 1 ) {
                historyIndex++;
                navigating = true;
                tree.setSelectionPath( navigationHistory.get( historyIndex ) );
                navigating = false;
            }
        }
    }

    /**
     * XML is checked before JSON; anything else gets a plain-text editor.
     */
    private RSyntaxTextArea createRSyntaxTextAreaBasedOnContent( String content ) {
        if( XmlUtils.seemsToBeXml( content ) ) {
            return SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
        } else if( JsonUtil.seemsToBeJson( content ) ) {
            return SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        }
        else return SyntaxEditorUtil.createDefaultTextSyntaxTextArea();
    }

    /**
     * Uses the same XML-then-JSON order as the editor choice. Any other content is parsed as YAML
     * and written back out. A parse failure propagates out of addTab into construct's catch, which
     * stops loading the remaining parts.
     */
    private String getPrettyPrintContent(String content) throws XmlException, IOException {
        String result = content;

        if( XmlUtils.seemsToBeXml( result )) {
            StringWriter writer = new StringWriter();
            XmlUtils.serializePretty(XmlUtils.createXmlObject( result ), writer);
            result = writer.toString();
        } else if( JsonUtil.seemsToBeJson( result )) {
            result = JsonUtil.format(
                    new JsonUtil().parseTrimmedText(result));
        }
        else {
            result = Yaml.pretty().writeValueAsString(
                    Yaml.mapper().readValue(result, Object.class));
        }

        return result;
    }
}
