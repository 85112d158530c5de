/*
 * Builds the Swing controls around a deltahex CodeArea: combo boxes for view mode, code type and
 * charset, a checkbox for unprintable characters, keyboard shortcuts with a matching popup menu,
 * and actions that save or load the editor's bytes. Each setting control first reads its last
 * value from the application settings, applies it to the code area, and only then adds a listener
 * that writes later user changes back to the settings. All but the charset combo also report
 * changes to analytics. The key handler and both file actions share the caller's
 * CodeAreaUndoHandler: the handler keeps its undo and redo actions enabled in step with it, save
 * sets a sync point on it, and load clears it.
 */
package com.welvitro.servicev.core.ui;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.exbin.deltahex.CodeType;
import org.exbin.deltahex.ViewMode;
import org.exbin.deltahex.operation.BinaryDataCommand;
import org.exbin.deltahex.operation.swing.CodeAreaUndoHandler;
import org.exbin.deltahex.operation.undo.BinaryDataUndoUpdateListener;
import org.exbin.deltahex.swing.CodeArea;
import org.exbin.utils.binary_data.EditableBinaryData;

public class TcpHexEditorBuilder {
    /**
     * Supplies the localized labels used by the key handler and the file actions.
     */
    private static final MessageSupport messages = MessageSupport.getMessages( TcpHexEditorBuilder.class );
    /**
     * Stores the ViewMode enum name, so that ViewMode.valueOf can read it back on the next call.
     */
    public static final String VIEW_MODE_SETTING = "HexEditorViewMode";
    /**
     * Stores the CodeType enum name, read back with CodeType.valueOf.
     */
    public static final String CODE_TYPE_SETTING = "HexEditorCodeType";
    /**
     * Stores a charset name as listed by Charset.availableCharsets.
     */
    public static final String ENCODING_SETTING = "HexEditorEncoding";
    /**
     * Stores a boolean; when it is absent the checkbox starts unselected.
     */
    public static final String SHOW_NONPRINTABLE_SETTING = "HexEditorShowNonPrintable";
    /**
     * Serves as the first entry of the charset combo and as the fallback charset when a stored
     * name cannot be resolved.
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * Returns a combo bound to the code area's view mode. When no valid value is stored, the code
     * area is left in whatever mode it already has.
     */
    public static JComboBox<ViewModeItem> createViewModeCombo(CodeArea codeArea) {
        ViewModeItem defaultItem = new ViewModeItem("Dual", ViewMode.DUAL);
        ViewModeItem[] viewModeItems = {defaultItem,
                new ViewModeItem("Text", ViewMode.TEXT_PREVIEW),
                new ViewModeItem("Code", ViewMode.CODE_MATRIX)};
        // The array constructor already selects the first item, "Dual".
        JComboBox<ViewModeItem> viewMode = new JComboBox<>(viewModeItems);

        // The empty default makes "nothing stored" and "empty stored" the same case.
        String viewModeCache = ApplicationEnvironment.getSettings().getString(VIEW_MODE_SETTING, "");
        if (StringUtils.isNullOrEmpty(viewModeCache)){
            viewMode.setSelectedItem(defaultItem);
        } else {
            try {
                // For example, a stored "TEXT_PREVIEW" gives TEXT_PREVIEW, which matches the
                // "Text" item; that item is selected and applied to the code area. A name that is
                // not a constant throws and falls through to the catch.
                ViewMode cachedValue = ViewMode.valueOf(viewModeCache);
                for (ViewModeItem viewModeItem : viewModeItems) {
                    if (viewModeItem.getValue().equals(cachedValue)) {
                        viewMode.setSelectedItem(viewModeItem);
                        codeArea.setViewMode(viewModeItem.getValue());
                        break;
                    }
                }
            } catch (Exception ex){
                // Unlike the code type combo, a bad stored value is dropped here without logging.
                viewMode.setSelectedItem(defaultItem);
            }
        }

        // The listener is added only after the stored value is restored, so that restoring neither
        // writes the setting again nor fires analytics.
        viewMode.addItemListener(event -> {
            // A selection change also delivers a DESELECTED event for the old item, and that event
            // is ignored here.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                ViewModeItem newViewModeItem = (ViewModeItem) event.getItem();
                codeArea.setViewMode(newViewModeItem.getValue());
                ApplicationEnvironment.getSettings().setString(VIEW_MODE_SETTING, newViewModeItem.value.name());
                // Reports the new mode name twice, under two different keys.
                Analytics.trackAction(ReadyApiActions.HEX_EDITOR_CHANGE_VIEW_MODE,
                        "Type",
                        codeArea.getViewMode().name(),
                        "HexEditorChangedViewModeType",
                        codeArea.getViewMode().name());
            }
        });
        return viewMode;
    }

    /**
     * Same restore-then-listen pattern as the view mode combo, but here a stored value that cannot
     * be parsed is logged before the default is selected.
     */
    public static JComboBox<CodeTypeItem> createCodeTypeCombo(CodeArea codeArea) {
        CodeTypeItem defaultItem = new CodeTypeItem("Hexadecimal", CodeType.HEXADECIMAL);
        CodeTypeItem[] codeTypeItems = {defaultItem,
                new CodeTypeItem("Decimal", CodeType.DECIMAL),
                new CodeTypeItem("Octal", CodeType.OCTAL),
                new CodeTypeItem("Binary", CodeType.BINARY)};
        JComboBox<CodeTypeItem> codeType = new JComboBox<>(codeTypeItems);

        String codeTypeCache = ApplicationEnvironment.getSettings().getString(CODE_TYPE_SETTING, "");
        if (StringUtils.isNullOrEmpty(codeTypeCache)){
            codeType.setSelectedItem(defaultItem);
        } else {
            try {
                // For example, a stored "OCTAL" selects the "Octal" item and switches the code
                // area to octal cells.
                CodeType cachedValue = CodeType.valueOf(codeTypeCache);
                for (CodeTypeItem codeTypeItem : codeTypeItems) {
                    if (codeTypeItem.getValue().equals(cachedValue)) {
                        codeType.setSelectedItem(codeTypeItem);
                        codeArea.setCodeType(codeTypeItem.getValue());
                        break;
                    }
                }
            } catch (Exception ex){
                Logging.logError(ex);
                codeType.setSelectedItem(defaultItem);
            }
        }

        // Only SELECTED events act, so each user change writes the setting and tracks analytics
        // once.
        codeType.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                CodeTypeItem newCodeTypeItem = (CodeTypeItem) event.getItem();
                codeArea.setCodeType(newCodeTypeItem.getValue());
                ApplicationEnvironment.getSettings().setString(CODE_TYPE_SETTING, newCodeTypeItem.value.name());
                Analytics.trackAction(ReadyApiActions.HEX_EDITOR_CHANGE_CODE_TYPE, "Type", codeArea.getCodeType().name());
            }
        });
        return codeType;
    }

    /**
     * Pairs a combo label with its ViewMode; the default combo renderer shows the toString result.
     */
    static class ViewModeItem {
        private ViewMode value;
        private String displayValue;

        public ViewModeItem(String displayValue, ViewMode value) {
            this.displayValue = displayValue;
            this.value = value;
        }

        @Override
        public String toString() {
            return displayValue;
        }

        public ViewMode getValue() {
            return value;
        }
    }

    /**
     * Pairs a combo label with its CodeType, shown through toString like ViewModeItem.
     */
    static class CodeTypeItem {
        private CodeType value;
        private String displayValue;

        public CodeTypeItem(String displayValue, CodeType value) {
            this.displayValue = displayValue;
            this.value = value;
        }

        @Override
        public String toString() {
            return displayValue;
        }

        public CodeType getValue() {
            return value;
        }
    }

    static class HexEditorSettings{
        ViewMode viewMode;
        CodeType codeType;
        String encoding;
        boolean showUnprintable;
    }

    /**
     * Returns a raw-typed combo whose items are charset names. UTF-8 comes first, followed by the
     * other available charsets in the sorted order of availableCharsets.
     */
    public static JComboBox createEncodingsComboAndBindWith(CodeArea codeArea) {
        JComboBox charsetCombo = new JComboBox<>();
        // A model built from a one-element array starts with UTF-8 selected.
        charsetCombo.setModel(new DefaultComboBoxModel<>(new String[] { UTF_8 }));
        DefaultComboBoxModel model = (DefaultComboBoxModel) charsetCombo.getModel();
        Map<String, Charset> availableCharsets = Charset.availableCharsets();
        for (Map.Entry<String, Charset> stringCharsetEntry : availableCharsets.entrySet()) {
            // Skips UTF-8 so that it is not listed twice.
            if (!UTF_8.equals(stringCharsetEntry.getKey())){
                model.addElement(stringCharsetEntry.getValue().name());
            }
        }
        String encodingCache = ApplicationEnvironment.getSettings().getString(ENCODING_SETTING, "");
        if (!StringUtils.isNullOrEmpty(encodingCache)) {
            // On a non-editable combo, a name that is not in the model leaves the selection on
            // UTF-8, even though the code area may still get that charset below.
            charsetCombo.setSelectedItem(encodingCache);
            try {
                // Charset.forName throws for names that are illegal or unsupported, and the code
                // area then falls back to UTF-8.
                codeArea.setCharset(Charset.forName(encodingCache));
            } catch (Exception e){
                Logging.logError(e);
                codeArea.setCharset(Charset.forName(UTF_8));
            }
        }
        // As with the other combos, the listener starts only after the stored charset is restored.
        charsetCombo.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // Items come from availableCharsets, so forName resolves them. The repaint redraws
                // the text preview in the new charset.
                codeArea.setCharset(Charset.forName((String) event.getItem()));
                ApplicationEnvironment.getSettings().setString(ENCODING_SETTING, (String) event.getItem());
                codeArea.repaint();
            }
        });
        return charsetCombo;
    }

    /**
     * The checkbox and the code area both get the stored flag before the listener is attached.
     */
    public static JCheckBox createShowNonPrintableCheckbox(CodeArea codeArea){
        boolean nonPrintableShow = ApplicationEnvironment.getSettings().getBoolean(SHOW_NONPRINTABLE_SETTING, false);
        JCheckBox showNonPrintable = new JCheckBox();
        showNonPrintable.setSelected(nonPrintableShow);
        codeArea.setShowUnprintableCharacters(nonPrintableShow);
        // An ActionListener fires on user clicks, not on the setSelected call above, so the
        // restore does not write the setting.
        showNonPrintable.addActionListener( e -> {
            codeArea.setShowUnprintableCharacters(showNonPrintable.isSelected());
            ApplicationEnvironment.getSettings().setBoolean(SHOW_NONPRINTABLE_SETTING, showNonPrintable.isSelected());
            // The tracked value is read back from the code area after the change.
            Analytics.trackAction(ReadyApiActions.HEX_EDITOR_SHOW_UNPRINTABLE, "Selected", Boolean.toString(codeArea.isShowUnprintableCharacters()));
        });
        return showNonPrintable;
    }

    /**
     * Creates a CodeAreaKeyHandler only for its side effects. It stays reachable through the
     * actions, listeners and popup menu it registers.
     */
    public static void createPopupMenuForCodeArea(CodeArea codeArea, CodeAreaUndoHandler undoHandler){
        new CodeAreaKeyHandler(codeArea, undoHandler);
    }

    /**
     * Builds one Action per edit command and uses it both as the keyboard binding and as the popup
     * menu entry, so disabling an action greys out both.
     */
    private static class CodeAreaKeyHandler {

        /**
         * Each label serves as the Action's name and also as its key in the code area's ActionMap.
         */
        public static final String PASTE = messages.get( "TcpHexEditorBuilder.HexEditor.Paste" );
        public static final String DELETE = messages.get( "TcpHexEditorBuilder.HexEditor.Delete" );
        public static final String SELECT_ALL = messages.get( "TcpHexEditorBuilder.HexEditor.SelectAll" );
        public static final String UNDO = messages.get( "TcpHexEditorBuilder.HexEditor.Undo" );
        public static final String REDO = messages.get( "TcpHexEditorBuilder.HexEditor.Redo" );
        public static final String CUT = messages.get( "TcpHexEditorBuilder.HexEditor.Cut" );
        public static final String COPY = messages.get( "TcpHexEditorBuilder.HexEditor.Copy" );
        private Action undoEditAction;
        private Action redoEditAction;

        private Action cutEditAction;
        private Action copyEditAction;
        private Action pasteEditAction;
        private Action deleteEditAction;
        private Action selectAllAction;
        private CodeArea codeArea;

        private CodeAreaUndoHandler undoHandler;

        /**
         * The fields must be set before init, because the actions and listeners created there read
         * them.
         */
        CodeAreaKeyHandler(CodeArea editorComponent, CodeAreaUndoHandler undoHandler){
            this.codeArea = editorComponent;
            this.undoHandler = undoHandler;
            init();
        }

        private void init() {
            // Failures in undo are logged rather than allowed to propagate to the Swing event
            // thread.
            undoEditAction = new AbstractAction(UNDO) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        undoHandler.performUndo();
                    } catch (Exception e1) {
                       Logging.logError(e1);
                    }
                }
            };
            // Binds Ctrl+Z; each addAction call below pairs a keystroke with its action the same
            // way.
            addAction( UNDO, KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_MASK ), undoEditAction );
            redoEditAction = new AbstractAction(REDO) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        undoHandler.performRedo();
                    } catch (Exception e1) {
                        Logging.logError(e1);
                    }
                }
            };
            // Redo uses Ctrl+Y and logs failures the same way undo does.
            addAction( REDO, KeyStroke.getKeyStroke( KeyEvent.VK_Y, InputEvent.CTRL_MASK ), redoEditAction );
            cutEditAction = new AbstractAction(CUT) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    codeArea.cut();
                }
            };
            addAction( CUT, KeyStroke.getKeyStroke( KeyEvent.VK_X, InputEvent.CTRL_MASK ), cutEditAction );
            copyEditAction = new AbstractAction(COPY) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    codeArea.copy();
                }
            };
            addAction( COPY, KeyStroke.getKeyStroke( KeyEvent.VK_C, InputEvent.CTRL_MASK ), copyEditAction );
            pasteEditAction = new AbstractAction(PASTE) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    codeArea.paste();
                }
            };
            addAction( PASTE, KeyStroke.getKeyStroke( KeyEvent.VK_V, InputEvent.CTRL_MASK ), pasteEditAction );
            deleteEditAction = new AbstractAction(DELETE) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    codeArea.delete();
                }
            };
            // Delete is bound with no modifier, unlike the other shortcuts.
            addAction( DELETE, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), deleteEditAction );
            selectAllAction = new AbstractAction(SELECT_ALL) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    codeArea.selectAll();
                }
            };
            // Ctrl+A selects all bytes; this action is never disabled by the state updates below.
            addAction( SELECT_ALL, KeyStroke.getKeyStroke( KeyEvent.VK_A, InputEvent.CTRL_MASK ), selectAllAction );

            JPopupMenu popupMenu = new JPopupMenu();
            JMenuItem undoMenuItem = new JMenuItem( UNDO );
            // setAction takes the label and the enabled state from the action, so the menu item
            // follows later setEnabled calls.
            undoMenuItem.setAction( undoEditAction );
            JMenuItem redoMenuItem = new JMenuItem( REDO );
            redoMenuItem.setAction( redoEditAction );
            JMenuItem cutMenuItem = new JMenuItem( CUT );
            cutMenuItem.setAction( cutEditAction );
            JMenuItem copyMenuItem = new JMenuItem( COPY );
            copyMenuItem.setAction( copyEditAction );
            JMenuItem pasteMenuItem = new JMenuItem( PASTE );
            pasteMenuItem.setAction( pasteEditAction );
            JMenuItem deleteMenuItem = new JMenuItem( DELETE );
            deleteMenuItem.setAction( deleteEditAction );
            JMenuItem selectAllMenuItem = new JMenuItem( SELECT_ALL );
            selectAllMenuItem.setAction( selectAllAction );
            // Separates the undo and redo group from the clipboard and selection commands.
            JSeparator separator = new JPopupMenu.Separator();

            popupMenu.add( undoMenuItem );
            popupMenu.add( redoMenuItem );
            popupMenu.add( separator );
            popupMenu.add( cutMenuItem );
            popupMenu.add( copyMenuItem );
            popupMenu.add( pasteMenuItem );
            popupMenu.add( deleteMenuItem );
            popupMenu.add(selectAllMenuItem);

            // After every change in undo position or newly added command, the undo and redo
            // enabled states are recomputed and the code area is repainted.
            undoHandler.addUndoUpdateListener(new BinaryDataUndoUpdateListener() {
                @Override
                public void undoCommandPositionChanged() {
                    undoEditAction.setEnabled(undoHandler.canUndo());
                    redoEditAction.setEnabled(undoHandler.canRedo());
                    codeArea.repaint();
                }

                @Override
                public void undoCommandAdded(BinaryDataCommand undoCommand) {
                    undoEditAction.setEnabled(undoHandler.canUndo());
                    redoEditAction.setEnabled(undoHandler.canRedo());
                    codeArea.repaint();
                }
            });
            // Cut, copy and delete follow the selection, and paste follows changes to the system
            // clipboard's available flavors.
            codeArea.addSelectionChangedListener(selectionRange -> updateClipboardState() );
            Toolkit.getDefaultToolkit().getSystemClipboard().addFlavorListener(flavorEvent -> updateClipboardState());
            // Sets the initial enabled states before any listener has fired.
            updateUndoState();
            updateClipboardState();
            // Swing then shows the menu on the platform's popup trigger.
            codeArea.setComponentPopupMenu( popupMenu );
        }

        /**
         * getInputMap() returns the WHEN_FOCUSED map, so these shortcuts work only while the code
         * area has focus.
         */
        private void addAction( String actionId, KeyStroke keyStroke, Action action )
        {
            InputMap im = codeArea.getInputMap();
            ActionMap am = codeArea.getActionMap();
            im.put( keyStroke, actionId );
            am.put( actionId, action );
        }

        private void updateUndoState() {
            undoEditAction.setEnabled( undoHandler.canUndo() );
            redoEditAction.setEnabled( undoHandler.canRedo() );
        }

        /**
         * Cut, copy and delete need a selection; paste depends only on what the code area reports
         * it can paste.
         */
        private void updateClipboardState( )
        {
            cutEditAction.setEnabled( codeArea.hasSelection() );
            copyEditAction.setEnabled( codeArea.hasSelection() );
            deleteEditAction.setEnabled( codeArea.hasSelection() );
            pasteEditAction.setEnabled( codeArea.canPaste() );
        }

    }

    /**
     * An Action that writes the code area's current bytes to a file the user picks, named from the
     * localized messages.
     */
    public static class SaveDataToFile extends AbstractAction {

        private CodeArea codeArea;
        private CodeAreaUndoHandler undoHandler;

        public SaveDataToFile(CodeArea codeArea, CodeAreaUndoHandler undoHandler){
            super();
            putValue( SHORT_DESCRIPTION, messages.get("TcpHexEditorBuilder.HexEditor.SaveAs.Description")  );
            putValue( NAME, messages.get("TcpHexEditorBuilder.HexEditor.SaveAs") );
            this.codeArea = codeArea;
            this.undoHandler = undoHandler;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The dialog returns null when the user cancels, and then nothing is written or
            // tracked.
            File file = UISupport.getFileDialogs().saveAs( this, messages.get( "TcpHexEditorBuilder.HexEditor.SaveAs.FileDialogCaption" ) );
            if ( file != null) {
                // Try-with-resources closes the stream on both success and failure.
                try(FileOutputStream fileStream = new FileOutputStream(file)){
                    codeArea.getData().saveToStream(fileStream);
                    // Reached only when saveToStream returned without throwing; an exception skips
                    // it and is only logged.
                    undoHandler.setSyncPoint();
                } catch (Exception e1) {
                    Logging.logError(e1);
                }
                // Tracked after the try block, so it is recorded whether or not the write
                // succeeded.
                Analytics.trackAction(ReadyApiActions.HEX_EDITOR_EXPORT_TO_FILE);
            }
        }

    }

    /**
     * An Action that replaces the code area's bytes with the contents of a file the user picks.
     */
    public static class LoadDataFromFile extends AbstractAction {

        private CodeArea codeArea;
        private CodeAreaUndoHandler undoHandler;

        public LoadDataFromFile(CodeArea codeArea, CodeAreaUndoHandler undoHandler){
            super();
            putValue( SHORT_DESCRIPTION, messages.get("TcpHexEditorBuilder.HexEditor.LoadFrom.Description") );
            putValue( NAME, messages.get("TcpHexEditorBuilder.HexEditor.LoadFrom") );
            this.codeArea = codeArea;
            this.undoHandler = undoHandler;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            File file = UISupport.getFileDialogs().openFile( this, messages.get( "TcpHexEditorBuilder.HexEditor.LoadFrom.FileDialogCaption" ),
                    null, "", null );

            // A null file means the dialog was cancelled, and nothing is loaded or tracked.
            if ( file != null) {
                // The cast requires the code area's data to be EditableBinaryData. A
                // ClassCastException, like an I/O failure, lands in the catch and skips the
                // refresh and the undo clear.
                try(FileInputStream fileStream = new FileInputStream(file)) {
                    ((EditableBinaryData)codeArea.getData()).loadFromStream(fileStream);
                    // Informs the code area that its data changed after the load, then repaints
                    // it.
                    codeArea.notifyDataChanged();
                    codeArea.repaint();
                    // Clears the undo history after the content is replaced.
                    undoHandler.clear();
                } catch (Exception ex) {
                    Logging.logError(ex);
                }
                // Tracked even when the load failed, because it follows the try block.
                Analytics.trackAction(ReadyApiActions.HEX_EDITOR_IMPORT_FROM_FILE);
            }
        }
    }
}
