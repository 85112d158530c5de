package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ui.ApiStatisticsTablePanel;
import com.eviware.soapui.ui.SoapUIProViewFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The APIs of a project: their list beside their statistics, under the buttons that add one.
 */
public class ApisOverview extends JPanel {
    private final ApisView apisView;
    private final ApiStatisticsTablePanel statisticsPanel;

    public ApisOverview(WsdlProjectPro project, SoapUIProViewFactory viewFactory) {
        super(new BorderLayout());
        apisView = viewFactory.createApisView(project);
        statisticsPanel = viewFactory.createApiStatisticsTablePanel(project);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, apisView, statisticsPanel);
        // The API list gets the 220 pixels on the left and the statistics the rest.
        splitPane.setDividerLocation(220);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Both halves hold their own listeners, so each is released.
     */
    public void release() {
        apisView.release();
        statisticsPanel.release();
    }
}
