package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dialog of a multi copy, move or delete of REST items: the selected items, the destination
 * and settings where the action has them, and the OK, Cancel and Help buttons. Its content is
 * built when it is first shown. When OK has done its work and closed the dialog, the project's
 * change is told on the event bus, so that the navigator shows it.
 */
abstract class MultiRestItemsDialog extends JDialog {
    private final List<? extends ModelItem> sourceItems;
    private final JLabel sourceCaption = new JLabel();
    private final JButton okButton = new JButton("OK");
    private boolean built;

    MultiRestItemsDialog(Frame owner, String title, List<? extends ModelItem> sourceItems) {
        super(owner, title, true);
        this.sourceItems = sourceItems;
    }

    public void setSourceManagerCaption(String caption) {
        sourceCaption.setText(caption);
    }

    public void setOkActionName(String name) {
        okButton.setText(name);
    }

    @Override
    public void setVisible(boolean visible) {
        // The dialog is built on its first showing rather than in the constructor. By then the
        // caption, the OK name and the destination set after construction are in place, and
        // subclass fields are initialized when the build hooks run.
        if (visible && !built) {
            built = true;
            buildDialog();
        }
        super.setVisible(visible);
    }

    private void buildDialog() {
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel source = new JPanel(new BorderLayout());
        source.add(sourceCaption, BorderLayout.NORTH);
        // The names are taken once, when the dialog is built.
        source.add(new JScrollPane(new JList<>(sourceItems.stream().map(ModelItem::getName).collect(Collectors.toList()).toArray(new String[0]))));
        content.add(source);
        JPanel destination = buildDestinationPanel();
        if (destination != null) {
            content.add(destination);
        }
        JPanel settings = buildSettingPanel();
        if (settings != null) {
            content.add(settings);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.addActionListener(e -> {
            okClick();
            // okClick counts as done only when it closed the dialog; while the dialog stays open,
            // nothing is posted.
            if (!isVisible()) {
                // Only the first item's project is told, so all items are taken to be from one
                // project.
                WsdlProject project = ((AbstractWsdlModelItem<?>) sourceItems.get(0)).getProject();
                EventBus.getEventBus().post(new ModelItemUpdateMessage("children", null, null, project.getId(), null, project));
            }
        });
        buttons.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        buttons.add(cancelButton);
        JButton helpButton = new JButton("Help");
        helpButton.addActionListener(e -> SoapUITools.openURL(UISupport.modifyUrl(getHelpUrl(), 0)));
        buttons.add(helpButton);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Packs only when no size was set before, so a size that a subclass chose is kept.
        if (getWidth() == 0) {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /**
     * The destination section: the destination content under a caption; null for none.
     */
    protected JPanel buildDestinationPanel() {
        JPanel content = buildDestinationContent();
        if (content == null) {
            return null;
        }
        // The caption border goes on the content panel itself, replacing any border it had.
        content.setBorder(BorderFactory.createTitledBorder("Destination"));
        return content;
    }

    protected JPanel buildDestinationContent() {
        return null;
    }

    protected JPanel buildSettingPanel() {
        return null;
    }

    protected abstract void okClick();

    protected abstract String getHelpUrl();
}
