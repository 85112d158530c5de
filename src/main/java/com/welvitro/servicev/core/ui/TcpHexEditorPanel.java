/*
 * Embeds an inline hex editor for a TCP data holder. A two-row options bar sits on top, the code
 * area in the centre, and a position, length and file-button row at the bottom. Unlike the dialog,
 * it hands the holder's array to the code area without cloning it. Its data-changed listener also
 * writes a fresh copy back to the holder on every change, so the holder tracks edits without a
 * save step. setData and setSettings let a caller replace the content and restore view options,
 * for instance from TcpHexEditorDialog's result.
 */
package com.welvitro.servicev.core.ui;

import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createCodeTypeCombo;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createEncodingsComboAndBindWith;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createPopupMenuForCodeArea;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createShowNonPrintableCheckbox;
import static com.welvitro.servicev.core.ui.TcpHexEditorBuilder.createViewModeCombo;
import static com.welvitro.servicev.core.ui.TcpVirtGuiUtils.getByteArrayFromCodeArea;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.CodeTypeItem;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.HexEditorSettings;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.LoadDataFromFile;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.SaveDataToFile;
import com.welvitro.servicev.core.ui.TcpHexEditorBuilder.ViewModeItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.ArrayUtils;
import org.exbin.deltahex.operation.swing.CodeAreaOperationCommandHandler;
import org.exbin.deltahex.operation.swing.CodeAreaUndoHandler;
import org.exbin.deltahex.swing.CodeArea;
import org.exbin.deltahex.swing.CodeAreaCommandHandler;
import org.exbin.utils.binary_data.ByteArrayEditableData;

public class TcpHexEditorPanel extends JPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(TcpHexEditorPanel.class);

    private TcpDataHolder holder;
    private CodeArea codeArea;
    private JPanel editorPanel;
    private JPanel inspectorPanel;

    private boolean editable;

    private CodeAreaUndoHandler undoHandler;
    private CodeAreaCommandHandler commandHandler;


    /**
     * These controls are kept as fields so that setSettings can move their selection to match
     * restored settings.
     */
    private JComboBox<CodeTypeItem> codeTypeCombo;
    private JComboBox encodings;
    private JComboBox<ViewModeItem> viewModeCombo;
    private JCheckBox showNonPrintable;

    public TcpHexEditorPanel(TcpDataHolder holder, boolean editable) {
        this.holder = holder;
        this.editable = editable;
        // Everything is built at construction, so the combo fields are set before setSettings or
        // setData can be called.
        build();
    }

    private void build() {


        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

        editorPanel = new JPanel(new BorderLayout());

        // initCodeArea must come first, because the inspector binds its controls to codeArea and
        // hands undoHandler to the file actions.
        initCodeArea();
        initInspector();

        add(editorPanel, BorderLayout.CENTER);
    }

    private void initInspector() {
        // Each row holds two label-control pairs, and wrap after the second pair ends the row,
        // giving two rows in all.
        inspectorPanel = new JPanel(new MigLayout("", "5[]5[]5[]5[]5[]5[]5", "5[]5[]5"));
        inspectorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));


        JLabel viewModeLabel = new JLabel (messages.get("TcpHexEditorPanel.ViewMode"));
         viewModeCombo = createViewModeCombo(codeArea);

        JLabel  codeTypeLabel = new JLabel(messages.get("TcpHexEditorPanel.CodeType"));
         codeTypeCombo = createCodeTypeCombo(codeArea);

        JLabel  encodingLabel = new JLabel(messages.get("TcpHexEditorPanel.Encoding"));
         encodings = createEncodingsComboAndBindWith(codeArea);

        JLabel  showUnprintableLabel = new JLabel(messages.get("TcpHexEditorPanel.ShowUnprintable"));
        showNonPrintable  = createShowNonPrintableCheckbox(codeArea);

        JLabel dataPositionLabel = new JLabel(messages.get("TcpHexEditorPanel.DataPosition"));
        JLabel cursorPositionLabel = new JLabel();
        cursorPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cursorPositionLabel.setText("0:0");
        cursorPositionLabel.setToolTipText(messages.get("TcpHexEditorPanel.CursorPosition"));

        JLabel totalLengthLabel = new JLabel(messages.get("TcpHexEditorPanel.TotalLength"));
        JLabel dataSizeLabel = new JLabel(Long.toString(codeArea.getDataSize()));
        // Besides updating the size label, this copies the whole content into the holder on every
        // change, so the holder matches the editor without any explicit save.
        codeArea.addDataChangedListener(() -> {
            dataSizeLabel.setText(Long.toString(codeArea.getDataSize()));
            holder.setBinaryData(getByteArrayFromCodeArea(codeArea));
        });
        // Shows data position and code offset joined by a colon, so 12 and 0 read 12:0. Null
        // positions are ignored.
        codeArea.addCaretMovedListener((caretPosition, section) -> {
            if (caretPosition != null)
                cursorPositionLabel.setText(caretPosition.getDataPosition() + ":" + caretPosition.getCodeOffset());
        });

        JButton saveButton = new JButton(new SaveDataToFile(codeArea, undoHandler));
        JButton loadButton = new JButton(new LoadDataFromFile(codeArea, undoHandler));



        inspectorPanel.add(viewModeLabel, "");
        inspectorPanel.add(viewModeCombo, "");

        inspectorPanel.add(encodingLabel, "");
        inspectorPanel.add(encodings, "wrap");

        inspectorPanel.add(codeTypeLabel, "");
        inspectorPanel.add(codeTypeCombo, "");

        inspectorPanel.add(showUnprintableLabel, "");
        inspectorPanel.add(showNonPrintable, "wrap");

        // The push gap before the fifth column sends the save and optional load buttons to the
        // right, away from the four position and length labels.
        JPanel buttonsPanel = new JPanel(new MigLayout("","5[]5[]5[]5[]push[]5[]5","5[]5"));
        buttonsPanel.add(dataPositionLabel);
        buttonsPanel.add(cursorPositionLabel);
        buttonsPanel.add(totalLengthLabel);
        buttonsPanel.add(dataSizeLabel);
        buttonsPanel.add(saveButton,"");

        // Load is offered only when the panel is editable; save is always shown.
        if (editable) {
            buttonsPanel.add(loadButton, "");
        }

        add(inspectorPanel, BorderLayout.NORTH);
        add(buttonsPanel, BorderLayout.SOUTH);
    }

    private void initCodeArea() {
        codeArea = new CodeArea();
        codeArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        codeArea.setEditable(editable);
        codeArea.setMinimumSize(new Dimension(200, 200));

        undoHandler = new CodeAreaUndoHandler(codeArea);
        commandHandler = new CodeAreaOperationCommandHandler(codeArea, undoHandler);
        codeArea.setCommandHandler(commandHandler);
        createPopupMenuForCodeArea(codeArea, undoHandler);

        // Non-editable panels also get the READ_ONLY editation mode.
        if (!editable) {
            codeArea.setEditationAllowed(org.exbin.deltahex.EditationAllowed.READ_ONLY);
        }
        editorPanel.add(codeArea);
        // Null or zero-length holder data gives an empty editable buffer. Unlike in the dialog,
        // the array is passed on without cloning.
        if (ArrayUtils.isNotEmpty(holder.getBinaryData())) {
            codeArea.setData(new ByteArrayEditableData(holder.getBinaryData()));
        } else {
            codeArea.setData(new ByteArrayEditableData());
        }
    }

    /**
     * Replaces the content wholesale, and null or empty input gives an empty buffer. This method
     * itself does not write to the holder.
     */
    public void setData (byte [] data){
        if (ArrayUtils.isNotEmpty(data)) {
            codeArea.setData(new ByteArrayEditableData(data));
        } else {
            codeArea.setData(new ByteArrayEditableData());
        }
    }

    /**
     * Applies each option to the code area first, then selects the matching control so the
     * inspector agrees with what is shown. If no combo item's value equals the stored mode or
     * type, the combo keeps its old selection while the code area still changes. The settings
     * argument must be non-null.
     */
    public void setSettings (HexEditorSettings settings){
        codeArea.setViewMode(settings.viewMode);
        for (int i = 0; i < viewModeCombo.getItemCount(); i++) {
            ViewModeItem item = viewModeCombo.getItemAt(i);
            if (item.getValue().equals(settings.viewMode)){
                viewModeCombo.setSelectedItem(item);
                break;
            }
        }

        codeArea.setCodeType(settings.codeType);
        for (int i = 0; i < codeTypeCombo .getItemCount(); i++) {
            CodeTypeItem item = codeTypeCombo .getItemAt(i);
            if (item.getValue().equals(settings.codeType)){
                codeTypeCombo.setSelectedItem(item);
                break;
            }
        }
        // Charset.forName throws for a null, illegal or unsupported name. The encodings combo is
        // also selected by the name string, so the stored value must be a charset name of the kind
        // createSettings records.
        codeArea.setCharset(Charset.forName(settings.encoding));
        encodings.setSelectedItem(settings.encoding);

        codeArea.setShowUnprintableCharacters(settings.showUnprintable);
        showNonPrintable.setSelected(settings.showUnprintable);


    }
}
