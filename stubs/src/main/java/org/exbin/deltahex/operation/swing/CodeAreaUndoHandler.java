// Stand-in for the operation module of the deltahex hex editor, which deltahex 0.1.2 does not ship:
// the undo history of a code area.
package org.exbin.deltahex.operation.swing;

import org.exbin.deltahex.operation.BinaryDataCommand;
import org.exbin.deltahex.operation.undo.BinaryDataUndoUpdateListener;
import org.exbin.deltahex.swing.CodeArea;

import java.util.ArrayList;
import java.util.List;

public class CodeAreaUndoHandler {
    private final CodeArea codeArea;
    private final List<BinaryDataCommand> commands = new ArrayList<>();
    private final List<BinaryDataUndoUpdateListener> listeners = new ArrayList<>();
    private int position;
    private int syncPoint;

    public CodeAreaUndoHandler(CodeArea codeArea) {
        this.codeArea = codeArea;
    }

    public void addCommand(BinaryDataCommand command) {
        commands.subList(position, commands.size()).clear();
        commands.add(command);
        position = commands.size();
        listeners.forEach(listener -> listener.undoCommandAdded(command));
    }

    public boolean canUndo() {
        return position > 0;
    }

    public boolean canRedo() {
        return position < commands.size();
    }

    public void performUndo() {
        if (canUndo()) {
            commands.get(--position).undo();
            listeners.forEach(BinaryDataUndoUpdateListener::undoCommandPositionChanged);
        }
    }

    public void performRedo() {
        if (canRedo()) {
            commands.get(position++).redo();
            listeners.forEach(BinaryDataUndoUpdateListener::undoCommandPositionChanged);
        }
    }

    public void setSyncPoint() {
        syncPoint = position;
    }

    public boolean isModified() {
        return syncPoint != position;
    }

    public void clear() {
        commands.clear();
        position = 0;
        syncPoint = 0;
        listeners.forEach(BinaryDataUndoUpdateListener::undoCommandPositionChanged);
    }

    public void addUndoUpdateListener(BinaryDataUndoUpdateListener listener) {
        listeners.add(listener);
    }
}
