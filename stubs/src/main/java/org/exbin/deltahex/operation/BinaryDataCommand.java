// Stand-in for the operation module of the deltahex hex editor, which deltahex 0.1.2 does not ship:
// an edit of the code area's data that can be undone and redone.
package org.exbin.deltahex.operation;

import org.exbin.deltahex.swing.CodeArea;
import org.exbin.utils.binary_data.ByteArrayEditableData;

public class BinaryDataCommand {
    private final CodeArea codeArea;
    private final byte[] before;
    private final byte[] after;

    public BinaryDataCommand(CodeArea codeArea, byte[] before, byte[] after) {
        this.codeArea = codeArea;
        this.before = before;
        this.after = after;
    }

    public void undo() {
        codeArea.setData(new ByteArrayEditableData(before.clone()));
    }

    public void redo() {
        codeArea.setData(new ByteArrayEditableData(after.clone()));
    }
}
