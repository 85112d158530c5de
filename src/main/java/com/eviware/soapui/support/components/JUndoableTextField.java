package com.eviware.soapui.support.components;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * A text field whose edits are undone with Ctrl-Z and redone with Ctrl-Y, optionally also from a
 * popup menu.
 */
public class JUndoableTextField extends JTextField {
    private final UndoManager undoManager = new UndoManager();

    public JUndoableTextField(boolean addPopup) {
        // Registered in the constructor, so every later change, setText included, can be undone.
        getDocument().addUndoableEditListener(undoManager);
        Action undo = new AbstractAction("Undo") {
            public void actionPerformed(ActionEvent e) {
                // The check avoids CannotUndoException when there is nothing to undo; the same
                // holds for redo below.
                if (undoManager.canUndo()) {
                    undoManager.undo();
                }
            }
        };
        Action redo = new AbstractAction("Redo") {
            public void actionPerformed(ActionEvent e) {
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        };
        // The keys are always Ctrl, also on a Mac.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "undo");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK), "redo");
        getActionMap().put("undo", undo);
        getActionMap().put("redo", redo);
        if (addPopup) {
            JPopupMenu popup = new JPopupMenu();
            // The popup uses the same action objects as the key bindings.
            popup.add(undo);
            popup.add(redo);
            setComponentPopupMenu(popup);
        }
    }
}
