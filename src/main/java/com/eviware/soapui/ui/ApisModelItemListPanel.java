/*
 * Shows a list of model items under a small toolbar with an add button and a delete button, whose
 * behaviour comes from actions supplied by the caller or a subclass. Callers fill the list through
 * getListModel, and the list's selection decides whether the delete button is enabled. A double
 * left click or Enter on the list opens the selected item through UISupport.selectAndShow. Each
 * row shows the item's name and icon.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class ApisModelItemListPanel<T extends ModelItem> extends JPanel {
    /**
     * MigLayout constraint that pins each toolbar button to exactly 22 by 22 pixels.
     */
    private static final String TOOLBAR_BUTTON_CONSTRAINT = "w 22!, h 22!";

    private RoundedButton newItemButton;
    private RoundedButton deleteItemButton;

    private JList modelItemList;
    private DefaultListModel<T> listModel;

    private AbstractAction newItemAction;
    private AbstractAction deleteItemAction;

    private ImageIcon addIcon = UISupport.createImageIcon("/add.png");
    private ImageIcon deleteIcon = UISupport.createImageIcon("/delete.png");

    public ApisModelItemListPanel(AbstractAction newItemAction, AbstractAction deleteItemAction) {
        // The layout passed to super is replaced a few lines below by a single column: a fixed
        // 24-pixel toolbar row, an 8-pixel gap, and a list row that takes the remaining height.
        super(GlobalStyles.growFillLayout());
        this.newItemAction = newItemAction;
        this.deleteItemAction = deleteItemAction;
        setLayout(new MigLayout("wrap 1", "0[grow, fill]0", "0[24!]8[grow, fill]0"));
        add(buildToolBar());
        add(buildModelItemList());
    }

    /**
     * Serves subclasses that provide the actions afterwards through setNewItemAction and
     * setDeleteItemAction, which keep the buttons' icons and enabled state.
     */
    protected ApisModelItemListPanel() {
        this(null, null);
    }

    private JPanel buildToolBar() {
        // Two button columns separated by 8 pixels, then a growing empty column that takes the
        // rest of the width.
        JPanel toolBarPanel = new JPanel(new MigLayout("",
                "0[]8[]8[grow, fill]",
                "0[]0"));

        newItemButton = new RoundedButton(newItemAction);
        newItemButton.setName("newItemButton");
        newItemButton.setIcon(addIcon);

        deleteItemButton = new RoundedButton(deleteItemAction);
        deleteItemButton.setName("deleteItemButton");
        deleteItemButton.setIcon(deleteIcon);
        // Starts disabled because nothing is selected yet; the list's selection listener turns it
        // on and off.
        deleteItemButton.setEnabled(false);

        toolBarPanel.add(newItemButton, TOOLBAR_BUTTON_CONSTRAINT);
        toolBarPanel.add(deleteItemButton, TOOLBAR_BUTTON_CONSTRAINT);

        return toolBarPanel;
    }

    private CommonJScrollPane buildModelItemList() {
        modelItemList = new JList();
        modelItemList.setCellRenderer(new ModelItemListCellRenderer());
        modelItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modelItemList.setSelectionForeground(Color.BLACK);
        modelItemList.setSelectionBackground(GlobalStyles.getDefaultSelectedColor());
        // Keeps the delete button enabled exactly while a list item is selected, including when
        // the selection is cleared from code.
        modelItemList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (modelItemList.getSelectedValue() == null) {
                    deleteItemButton.setEnabled(false);
                } else {
                    deleteItemButton.setEnabled(true);
                }
            }
        });
        modelItemList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (e.getClickCount() == 2) {
                        selectAndShowModelItem();
                    }
                }
            }

        });
        modelItemList.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectAndShowModelItem();
                }
            }

        });
        // getListModel hands out this same model, so items that callers add appear in the list
        // directly.
        listModel = new DefaultListModel<>();
        modelItemList.setModel(listModel);
        CommonJScrollPane scrollPane = new CommonJScrollPane(modelItemList);
        scrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor()));
        return scrollPane;
    }

    protected void setNewItemAction(AbstractAction newItemAction) {
        this.newItemAction = newItemAction;
        // setAction copies the action's enabled state and icon onto the button. Both are therefore
        // saved and reapplied, keeping the current enabled state and the panel's add icon.
        boolean enabled = newItemButton.isEnabled();
        newItemButton.setAction(this.newItemAction);
        newItemButton.setIcon(addIcon);
        newItemButton.setEnabled(enabled);
    }

    protected void setDeleteItemAction(AbstractAction deleteItemAction) {
        this.deleteItemAction = deleteItemAction;
        // Same save and restore as setNewItemAction, so a delete button that is disabled for lack
        // of a selection stays disabled.
        boolean enabled = deleteItemButton.isEnabled();
        deleteItemButton.setAction(this.deleteItemAction);
        deleteItemButton.setIcon(deleteIcon);
        deleteItemButton.setEnabled(enabled);
    }

    protected void setCellRenderer(ListCellRenderer cellRenderer) {
        modelItemList.setCellRenderer(cellRenderer);
    }

    private void selectAndShowModelItem() {
        // With nothing selected, this passes null to UISupport.selectAndShow.
        UISupport.selectAndShow(getSelectedItem());
    }

    public DefaultListModel<T> getListModel() {
        return listModel;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedItem() {
        return (T) modelItemList.getSelectedValue();
    }

    public void setSelectedItem(T item) {
        // The true flag scrolls the list so the selected item is visible, and passing null clears
        // the selection.
        modelItemList.setSelectedValue(item, true);
    }

    /**
     * Renders every value as a ModelItem, so any other value in the list fails the cast. Selection
     * colours come from the superclass call.
     */
    public class ModelItemListCellRenderer extends DefaultListCellRenderer {
        protected ModelItemListCellRenderer() {
        }

        @Override
        public Component getListCellRendererComponent(final JList<?> list,
                                                      Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ModelItem modelItem = (ModelItem) value;
            label.setText(modelItem.getName());
            label.setIcon(modelItem.getIcon());
            // The empty border gives 4 pixels above and below each row and 8 on its left and
            // right.
            label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
            return label;
        }
    }
}
