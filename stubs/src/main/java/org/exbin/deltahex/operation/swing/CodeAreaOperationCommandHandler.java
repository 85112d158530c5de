// Stand-in for the operation module of the deltahex hex editor, which deltahex 0.1.2 does not ship:
// edits the code area as the default handler does, and records each edit in the undo history.
package org.exbin.deltahex.operation.swing;

import org.exbin.deltahex.operation.BinaryDataCommand;
import org.exbin.deltahex.swing.CodeArea;
import org.exbin.deltahex.swing.DefaultCodeAreaCommandHandler;

import java.awt.event.KeyEvent;

public class CodeAreaOperationCommandHandler extends DefaultCodeAreaCommandHandler {
    private final CodeArea codeArea;
    private final CodeAreaUndoHandler undoHandler;

    public CodeAreaOperationCommandHandler(CodeArea codeArea, CodeAreaUndoHandler undoHandler) {
        super(codeArea);
        this.codeArea = codeArea;
        this.undoHandler = undoHandler;
    }

    private byte[] snapshot() {
        byte[] data = new byte[(int) codeArea.getDataSize()];
        codeArea.getData().copyToArray(0, data, 0, data.length);
        return data;
    }

    private void recorded(Runnable edit) {
        byte[] before = snapshot();
        edit.run();
        byte[] after = snapshot();
        if (!java.util.Arrays.equals(before, after)) {
            undoHandler.addCommand(new BinaryDataCommand(codeArea, before, after));
        }
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
        recorded(() -> super.keyTyped(keyEvent));
    }

    @Override
    public void backSpacePressed() {
        recorded(super::backSpacePressed);
    }

    @Override
    public void deletePressed() {
        recorded(super::deletePressed);
    }

    @Override
    public void delete() {
        recorded(super::delete);
    }

    @Override
    public void cut() {
        recorded(super::cut);
    }

    @Override
    public void paste() {
        recorded(super::paste);
    }

    @Override
    public void pasteFromCode() {
        recorded(super::pasteFromCode);
    }
}
