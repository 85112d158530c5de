package com.welvitro.servicev.view.virt.inspectors.tcp;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * How a TCP virt splits the received bytes into messages.
 */
public class TcpVirtDelimiterInspector extends JPanel implements SvpInspectorPanel {
    public TcpVirtDelimiterInspector(VirtItem virtItem, boolean permitSwitchToHex) {
        super(new BorderLayout());
        // The title is read once, when the panel is built.
        add(new JLabel("Message framing of " + virtItem.getTitle()), BorderLayout.NORTH);
    }

    @Override
    public ModelItem getModelItem() {
        // This inspector has no model item.
        return null;
    }

    @Override
    public void release() {
    }
}
