/*
 * Shows a TCP data holder's bytes in a resizable hex editor dialog, with a view-options inspector
 * on the left of a split pane and the editor on the right. The editor works on a clone of the
 * holder's bytes, so the holder changes only when OK runs SaveDataAction, which writes the bytes
 * back. OK and cancel both snapshot the editor's view options into a HexEditorSettings and dispose
 * the dialog. Callers then read isCanceled, getData and getSettings to carry the result elsewhere.
 */
package com.welvitro.servicev.core.ui;

import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createCodeTypeCombo;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createEncodingsComboAndBindWith;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createPopupMenuForCodeArea;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createShowNonPrintableCheckbox;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createViewModeCombo;
import static com.welvitro.servicev.core.ui.TcpVirtGuiUtils.getByteArrayFromCodeArea;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.ui.readydialog.components.ReadyApiButton;
import com.welvitro.ready.ui.dialogs.ReadyApiBaseDialog;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.CodeTypeItem;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.HexEditorSettings;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.LoadDataFromFile;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.SaveDataToFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.ArrayUtils;
import org.exbin.deltahex.operation.swing.CodeAreaOperationCommandHandler;
import org.exbin.deltahex.operation.swing.CodeAreaUndoHandler;
import org.exbin.deltahex.swing.CodeArea;
import org.exbin.deltahex.swing.CodeAreaCommandHandler;
import org.exbin.utils.binary_data.ByteArrayEditableData;

public class TcpHexEditorDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(TcpHexEditorDialog.class);

    private TcpDataHolder holder;
    private CodeArea codeArea;
    private JPanel editorPanel;
    private JPanel inspectorPanel;

    /**
     * When false, the code area becomes read-only and the load-from-file button is left out; the
     * save-to-file button is shown either way.
     */
    private boolean editable;

    private CodeAreaUndoHandler undoHandler;
    private CodeAreaCommandHandler commandHandler;
    private JSplitPane mainPanel;
    /**
     * Starts false and is set only by OK (to false) or cancel (to true), so it also reads false
     * before the dialog has closed.
     */
    private boolean canceled;
    /**
     * Null until OK or cancel calls createSettings; callers such as OpenInWindowAction check for
     * null before using it.
     */
    private HexEditorSettings settings;

    public TcpHexEditorDialog(TcpDataHolder holder, boolean editable) {
        super(messages.get("TcpHexEditorDialog.Caption"), new Dimension(1000, 800));
        this.holder = holder;
        this.editable = editable;
    }

    /**
     * The init order matters: editorPanel must exist before initCodeArea adds the code area to it.
     * initCodeArea must also run before initInspector, because the inspector's controls bind to
     * codeArea and its file buttons take undoHandler.
     */
    public JComponent buildContent() {
        mainPanel = new JSplitPane();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

        editorPanel = new JPanel(new BorderLayout());

        initCodeArea();
        initInspector();
        initButtons();

        // initInspector has already placed the inspector as the left component, so only the editor
        // side is set here.
        mainPanel.setRightComponent(editorPanel);

        return mainPanel;
    }

    private void initInspector() {
        // Each row holds a label and its control and ends with wrap; the separators span both
        // cells and grow horizontally.
        inspectorPanel = new JPanel(new MigLayout("", "8[]8", "5[]5"));
        inspectorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));


        JLabel viewModeLabel = new JLabel (messages.get("TcpHexEditorDialog.ViewMode"));
        JComboBox viewModeCombo = createViewModeCombo(codeArea);

        JLabel  codeTypeLabel = new JLabel(messages.get("TcpHexEditorDialog.CodeType"));
        JComboBox<CodeTypeItem> codeTypeCombo = createCodeTypeCombo(codeArea);

        JLabel  encodingLabel = new JLabel(messages.get("TcpHexEditorDialog.Encoding"));
        JComboBox encodingCombo = createEncodingsComboAndBindWith(codeArea);

        JLabel  showUnprintableLabel = new JLabel(messages.get("TcpHexEditorDialog.ShowUnprintable"));
        JCheckBox showUnprintableCheckBox = createShowNonPrintableCheckbox(codeArea);

        JLabel dataPositionLabel = new JLabel(messages.get("TcpHexEditorDialog.DataPosition"));
        JLabel cursorPositionLabel = new JLabel();
        cursorPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cursorPositionLabel.setText("0:0");
        cursorPositionLabel.setToolTipText(messages.get("TcpHexEditorDialog.CursorPosition"));

        JLabel totalLengthLabel = new JLabel(messages.get("TcpHexEditorDialog.TotalLength"));
        // Starts with the size of the data loaded by initCodeArea; the data-changed listener below
        // refreshes it after every edit or load.
        JLabel dataSizeLabel = new JLabel(Long.toString(codeArea.getDataSize()));
        codeArea.addDataChangedListener(() -> {
            dataSizeLabel.setText(Long.toString(codeArea.getDataSize()));
        });
        // Shows the caret as its data position and code offset joined by a colon, so position 5
        // with offset 1 reads 5:1. A null caret position leaves the previous text in place.
        codeArea.addCaretMovedListener((caretPosition, section) -> {
            if (caretPosition != null)
                cursorPositionLabel.setText(caretPosition.getDataPosition() + ":" + caretPosition.getCodeOffset());
        });

        // Both file actions receive the undo handler that initCodeArea created, which is why that
        // method must already have run.
        JButton saveButton = new JButton(new SaveDataToFile(codeArea, undoHandler));
        JButton loadButton = new JButton(new LoadDataFromFile(codeArea, undoHandler));

        inspectorPanel.add(viewModeLabel, "");
        inspectorPanel.add(viewModeCombo, "wrap");

        inspectorPanel.add(codeTypeLabel, "");
        inspectorPanel.add(codeTypeCombo, "wrap");

        inspectorPanel.add(encodingLabel, "");
        inspectorPanel.add(encodingCombo, "wrap");

        inspectorPanel.add(showUnprintableLabel, "");
        inspectorPanel.add(showUnprintableCheckBox, "wrap");

        inspectorPanel.add(new JSeparator(JSeparator.HORIZONTAL), "wrap, span 2, growx");

        inspectorPanel.add(saveButton, "wrap");
        // The load button is created in every case but is added only when the dialog is editable.
        if (editable) {
            inspectorPanel.add(loadButton, "wrap");
        }

        inspectorPanel.add(new JSeparator(JSeparator.HORIZONTAL), "wrap, span 2, growx");

        inspectorPanel.add(dataPositionLabel, "");
        inspectorPanel.add(cursorPositionLabel, "wrap");

        inspectorPanel.add(totalLengthLabel, "");
        inspectorPanel.add(dataSizeLabel, "wrap");



        mainPanel.setLeftComponent(inspectorPanel);
    }

    private void initCodeArea() {
        codeArea = new CodeArea();
        codeArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        codeArea.setEditable(editable);

        // The undo handler has to exist before the command handler and the popup menu, because
        // both take it.
        undoHandler = new CodeAreaUndoHandler(codeArea);
        commandHandler = new CodeAreaOperationCommandHandler(codeArea, undoHandler);
        codeArea.setCommandHandler(commandHandler);
        createPopupMenuForCodeArea(codeArea, undoHandler);

        // Non-editable dialogs also get the READ_ONLY editation mode on top of setEditable(false).
        if (!editable) {
            codeArea.setEditationAllowed(org.exbin.deltahex.EditationAllowed.READ_ONLY);
        }
        editorPanel.add(codeArea);
        // The holder's array is cloned so edits stay inside the dialog until OK. A null or
        // zero-length array gives an empty editable buffer instead.
        if (ArrayUtils.isNotEmpty(holder.getBinaryData())) {
            codeArea.setData(new ByteArrayEditableData(holder.getBinaryData().clone()));
        } else {
            codeArea.setData(new ByteArrayEditableData());
        }
    }

    private void initButtons() {

        // OK runs SaveDataAction, the only path in this class that writes bytes back to the
        // holder.
        addDefaultButton(new ReadyApiButton(messages.get("TcpHexEditorDialog.OkButton"), new SaveDataAction()));
        addCancelButton();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setResizable(true);
    }

    public boolean isCanceled() {
        return canceled;
    }

    private class SaveDataAction extends AbstractAction {

        public SaveDataAction() {
            super(messages.get("TcpHexEditorDialog.OkButton"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Writes a freshly copied array into the holder, then records the outcome and view
            // options before dispose, so callers can still read them afterwards.
            holder.setBinaryData(getByteArrayFromCodeArea(codeArea));
            canceled = false;
            createSettings();
            dispose();
        }
    }

    /**
     * Leaves the holder untouched but still snapshots the view options, so the caller can reuse
     * them after a cancel.
     */
    protected void dialogCancelled() {
        canceled = true;
        createSettings();
        dispose();
    }

    /**
     * The charset is stored by name, so a consumer has to turn it back into a Charset, as
     * TcpHexEditorPanel.setSettings does with Charset.forName.
     */
    private void createSettings() {
        settings = new HexEditorSettings();
        settings.codeType = codeArea.getCodeType();
        settings.viewMode = codeArea.getViewMode();
        settings.showUnprintable = codeArea.isShowUnprintableCharacters();
        settings.encoding = codeArea.getCharset().name();
    }

    public HexEditorSettings getSettings() {
        return settings;
    }

    /**
     * Copies the current code area content on each call. It also works after a cancel, when it
     * returns the unsaved edits, which is why OpenInWindowAction checks isCanceled before using
     * it.
     */
    public byte[] getData (){
        return getByteArrayFromCodeArea(codeArea);
    }
}
