package com.welvitro.ready.ui.view;

import java.awt.event.ActionEvent;

/**
 * The content of a dialog that confirms its choice on OK.
 */
public interface SelectorPanel {

    void onOk(ActionEvent event);
}
