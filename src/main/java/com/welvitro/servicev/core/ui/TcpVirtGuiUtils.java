/*
 * Static helpers that copy a code area's bytes out and assemble the embedded hex editor. That
 * editor is a TcpHexEditorPanel under a toolbar whose button and label both open the same holder
 * in a TcpHexEditorDialog. OpenInWindowAction carries the dialog's outcome back into the embedded
 * panel.
 */
package com.welvitro.servicev.core.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.servicev.core.model.impl.tcp.TcpDataHolder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.exbin.deltahex.swing.CodeArea;

public class TcpVirtGuiUtils {
    private static final MessageSupport messages = MessageSupport.getMessages(TcpVirtGuiUtils.class);

    /**
     * Copies the whole content from offset 0 into a new array sized by the data size, narrowed
     * from long to int. Empty data gives a zero-length array.
     */
    public static byte[] getByteArrayFromCodeArea(CodeArea codeArea) {
        int size = (int) codeArea.getData().getDataSize();
        byte[] result = new byte[size];
        codeArea.getData().copyToArray(0, result, 0, size);
        return result;
    }

    public static JPanel buildHexEditorPanel(final TcpDataHolder dataHolder, boolean editable) {
        JPanel mainPanel = new JPanel(new BorderLayout());


        JXToolBar toolbar = UISupport.createSmallToolbar();

        TcpHexEditorPanel tcpHexEditorPanel = new TcpHexEditorPanel(dataHolder, editable);

        toolbar.add(UISupport.createToolbarButton(new OpenInWindowAction(tcpHexEditorPanel, dataHolder, editable)));

        JLabel openInWindowLabel = new JLabel(messages.get("TcpVirtGuiUtils.HexEditor.OpenInWindow"));
        // Each click on the label builds a fresh action and calls it with a null event, which
        // actionPerformed never reads.
        openInWindowLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                new OpenInWindowAction(tcpHexEditorPanel, dataHolder, editable).actionPerformed(null);
            }
        });

        openInWindowLabel.setToolTipText(openInWindowLabel.getText());
        openInWindowLabel.setMaximumSize(openInWindowLabel.getPreferredSize());
        toolbar.addFixed(openInWindowLabel);
        mainPanel.add(toolbar, BorderLayout.NORTH);
        mainPanel.add(tcpHexEditorPanel, BorderLayout.CENTER);
        return mainPanel;

    }

    private static class OpenInWindowAction extends AbstractAction {

        private TcpDataHolder dataHolder;
        private TcpHexEditorPanel inspectorPanel;
        private boolean editable;

        public OpenInWindowAction(TcpHexEditorPanel inspectorPanel, TcpDataHolder dataHolder, boolean editable) {
            putValue(AbstractAction.SMALL_ICON, UISupport.createImageIcon("/open_in_window.png"));
            putValue(AbstractAction.SHORT_DESCRIPTION, messages.get("TcpVirtGuiUtils.HexEditor.OpenInWindow.Description"));
            this.dataHolder = dataHolder;
            this.editable = editable;
            this.inspectorPanel = inspectorPanel;
        }

        /**
         * Reads the dialog's outcome once show returns. Bytes go to the panel only after OK, but
         * settings are applied after OK or cancel, so view choices made in the window carry over
         * even when edits are dropped. Null settings means neither path ran.
         */
        public void actionPerformed(ActionEvent arg0) {
            TcpHexEditorDialog dialog = new TcpHexEditorDialog(dataHolder, editable);
            dialog.show();
            if (!dialog.isCanceled()) {
                inspectorPanel.setData(dialog.getData());
            }

            if (dialog.getSettings() != null){
                inspectorPanel.setSettings(dialog.getSettings());
            }
        }
    }
}
