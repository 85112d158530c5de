package com.welvitro.ready.ui;

import javax.swing.JFrame;

/**
 * The desktop program's user interface: its main window, the view components shown in it, and
 * its shutdown.
 */
public interface ReadyApiUi {

    void runReadyApi();

    JFrame getMainWindow();

    boolean isViewComponentVisible(String componentId);

    /**
     * ExitAction passes false here, for a plain exit with no restart.
     */
    void shutdown(boolean restart);

    void shutdown(boolean restart, String restartParams);
}
