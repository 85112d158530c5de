package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * A JavaFX dialog of the refactoring with OK and Cancel; OK calls handleOk.
 */
public abstract class RestRefactoringBaseDialog extends Dialog<ButtonType> {

    protected void buildDialog() {
        setResizable(true);
        getDialogPane().getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
        Button ok = (Button) getDialogPane().lookupButton(ButtonType.OK);
        // A filter runs before the button's own handling. Consuming the event stops that default
        // handling, and the result is OK before handleOk runs.
        ok.addEventFilter(javafx.event.ActionEvent.ACTION, event -> {
            event.consume();
            setResult(ButtonType.OK);
            handleOk();
        });
    }

    protected abstract void handleOk();
}
