package com.welvitro.ready.ui.panel;

import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * A desktop panel that runs its model item and cancels that run, as the toolbar's run button asks.
 */
public interface RunnableDesktopPanel extends DesktopPanel {

    void runModelItem(boolean async);

    /**
     * Cancels the run that runModelItem started.
     */
    void cancel();
}
