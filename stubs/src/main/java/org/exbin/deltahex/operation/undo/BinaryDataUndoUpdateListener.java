// Stand-in for the operation module of the deltahex hex editor, which deltahex 0.1.2 does not ship:
// told when the undo history changes.
package org.exbin.deltahex.operation.undo;

import org.exbin.deltahex.operation.BinaryDataCommand;

public interface BinaryDataUndoUpdateListener {

    void undoCommandPositionChanged();

    void undoCommandAdded(BinaryDataCommand command);
}
